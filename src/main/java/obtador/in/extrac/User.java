/*
 * Holds the two fields Gson fills by exact name from the login JSON, with read-only getters.
 */
package obtador.in.extrac;

/**
 * The signed-in portal user, as the login service answers it in JSON and SharedPrefManager stores
 * it.
 */
public class User {

    private String UserID;
    private String uname;

    public String getUserID() {
        return UserID;
    }

    public String getUname() {
        return uname;
    }
}
