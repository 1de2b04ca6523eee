/*
 * Holds the service root and endpoint addresses built by appending an operation name to ROOT_URL,
 * such as ROOT_URL plus "login".
 */
package obtador.in.extrac;

public class URLs {

    public static final String ROOT_URL = "https://api.portal.example/WebService.asmx/";
    
    public static final String URL_REGISTER = ROOT_URL + "signup";
    public static final String URL_LOGIN = ROOT_URL + "login";
    public static final String APP_URL = "https://mobile.portal.example/";


}
