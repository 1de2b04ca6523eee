/*
 * Wraps calls to one SOAP 1.1 service through ksoap2. Each method builds a request for a named
 * operation, adds its arguments as string properties, posts it to SOAP_ADDRESS and returns the
 * reply as text. The SOAPAction header is SOAP_ACTION with the operation name appended, so the
 * request name and that suffix must match. No method throws: any failure is caught and the
 * exception's toString() is returned in place of a reply. The calls block on the network, so they
 * must run off the main thread, as getIMEIAsync in Splash does.
 */
package obtador.in.extrac;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class callWebService {

    /**
     * Used only by Calllogin; every other method writes its operation name inline in two places.
     */
    public final String OPERATION_NAME ="login";
    /**
     * Equal to the namespace, so each action is the namespace followed directly by the operation
     * name, for example SOAP_ACTION + "sendVotecast".
     */
    public final String SOAP_ACTION = "http://soap.portal.example/";
    public final String WSDL_TARGET_NAMESPACE = "http://soap.portal.example/";
    /**
     * Read once per instance at construction; setting the soap.address system property redirects
     * every call made by that instance, otherwise the built-in default is used.
     */
    public final String SOAP_ADDRESS = System.getProperty("soap.address", "https://soap.portal.example/webservice.asmx");

    /**
     * ksoap2 writes each property name as an element name, so "UserID" and "pass" must match the
     * service's parameter names exactly, including case.
     */
    public String Calllogin(String UserID, String pass){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
        PropertyInfo pi=new PropertyInfo();
        pi.setName("UserID");
        pi.setValue(UserID);
        pi.setType(String.class);
        request.addProperty(pi);

        PropertyInfo pi1=new PropertyInfo();
        pi1.setName("pass");
        pi1.setValue(pass);
        pi1.setType(String.class);
        request.addProperty(pi1);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 serialize in the style .NET web services expect, with parameter elements in
        // the request namespace. Every method sets this.
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        // A new transport per call; the class keeps no connection between calls.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + OPERATION_NAME, envelope);
            // getResponse gives the first value in the reply body; for a simple string result its
            // toString() is the returned text.
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            // Network, SOAP fault and parse errors all land here, so the caller receives text that
            // starts with the exception's class name instead of a reply.
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends one caller-built XML string to the "sendOfficerDiary" operation; this class does not
     * check its format.
     */
    public String sendPOD(String myXml){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"sendOfficerDiary");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("myXml");
        pi.setValue(myXml);
        pi.setType(String.class);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + "sendOfficerDiary", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Same single-string pattern as sendPOD, for the "sendPdmEvent" operation.
     */
    public String sendPdmEvent(String msg){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"sendPdmEvent");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("msg");
        pi.setValue(msg);
        pi.setType(String.class);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + "sendPdmEvent", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Sends ten string properties in the order listed. The image travels as Base64 text, which
     * takes 4 characters per 3 bytes, so a 300,000-byte image adds about 400,000 characters to the
     * request body.
     */
    public String sendBmfBoothImage(String base64String, String state, String ac_no,String part_no, String image_type,String image_date,String lat,String lng,String imei,String dist_no){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"sendBmfBoothImage");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("base64String");
        pi.setValue(base64String);
        pi.setType(String.class);
        request.addProperty(pi);

        PropertyInfo pi1=new PropertyInfo();
        pi1.setName("state");
        pi1.setValue(state);
        pi1.setType(String.class);
        request.addProperty(pi1);

        PropertyInfo pi2=new PropertyInfo();
        pi2.setName("ac_no");
        pi2.setValue(ac_no);
        pi2.setType(String.class);
        request.addProperty(pi2);

        PropertyInfo pi3=new PropertyInfo();
        pi3.setName("part_no");
        pi3.setValue(part_no);
        pi3.setType(String.class);
        request.addProperty(pi3);

        PropertyInfo pi4=new PropertyInfo();
        pi4.setName("image_type");
        pi4.setValue(image_type);
        pi4.setType(String.class);
        request.addProperty(pi4);

        PropertyInfo pi5=new PropertyInfo();
        pi5.setName("image_date");
        pi5.setValue(image_date);
        pi5.setType(String.class);
        request.addProperty(pi5);

        PropertyInfo pi6=new PropertyInfo();
        pi6.setName("lat");
        pi6.setValue(lat);
        pi6.setType(String.class);
        request.addProperty(pi6);

        PropertyInfo pi7=new PropertyInfo();
        pi7.setName("lng");
        pi7.setValue(lng);
        pi7.setType(String.class);
        request.addProperty(pi7);

        PropertyInfo pi8=new PropertyInfo();
        pi8.setName("imei");
        pi8.setValue(imei);
        pi8.setType(String.class);
        request.addProperty(pi8);

        PropertyInfo pi9=new PropertyInfo();
        pi9.setName("dist_no");
        pi9.setValue(dist_no);
        pi9.setType(String.class);
        request.addProperty(pi9);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            // The action suffix repeats the operation name from the SoapObject above; both must
            // change together.
            androidHttpTransport.call(SOAP_ACTION + "sendBmfBoothImage", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Same single-string pattern as sendPdmEvent, for the "sendBmfPsbReport" operation.
     */
    public String sendBmfPsbReport(String msg){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"sendBmfPsbReport");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("msg");
        pi.setValue(msg);
        pi.setType(String.class);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + "sendBmfPsbReport", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * Like sendBmfBoothImage but with psbuildings_id in place of part_no and without image_type
     * and dist_no, giving eight properties.
     */
    public String sendPdmImage(String base64String, String state, String ac_no,String psbuildings_id,String image_date,String lat,String lng,String imei){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"sendPdmImage");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("base64String");
        pi.setValue(base64String);
        pi.setType(String.class);
        request.addProperty(pi);

        PropertyInfo pi1=new PropertyInfo();
        pi1.setName("state");
        pi1.setValue(state);
        pi1.setType(String.class);
        request.addProperty(pi1);

        PropertyInfo pi2=new PropertyInfo();
        pi2.setName("ac_no");
        pi2.setValue(ac_no);
        pi2.setType(String.class);
        request.addProperty(pi2);

        PropertyInfo pi3=new PropertyInfo();
        pi3.setName("psbuildings_id");
        pi3.setValue(psbuildings_id);
        pi3.setType(String.class);
        request.addProperty(pi3);

        PropertyInfo pi5=new PropertyInfo();
        pi5.setName("image_date");
        pi5.setValue(image_date);
        pi5.setType(String.class);
        request.addProperty(pi5);

        PropertyInfo pi6=new PropertyInfo();
        pi6.setName("lat");
        pi6.setValue(lat);
        pi6.setType(String.class);
        request.addProperty(pi6);

        PropertyInfo pi7=new PropertyInfo();
        pi7.setName("lng");
        pi7.setValue(lng);
        pi7.setType(String.class);
        request.addProperty(pi7);

        PropertyInfo pi8=new PropertyInfo();
        pi8.setName("imei");
        pi8.setValue(imei);
        pi8.setType(String.class);
        request.addProperty(pi8);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + "sendPdmImage", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * The operation sent is "sendPdmVoterImage", not the method name, in both the request and the
     * SOAPAction header.
     */
    public String sendVoterImage(String base64String, String ac_no,String part_no,String serialinpart,String image_date,String imei){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"sendPdmVoterImage");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("base64String");
        pi.setValue(base64String);
        pi.setType(String.class);
        request.addProperty(pi);

        PropertyInfo pi2=new PropertyInfo();
        pi2.setName("ac_no");
        pi2.setValue(ac_no);
        pi2.setType(String.class);
        request.addProperty(pi2);

        PropertyInfo pi3=new PropertyInfo();
        pi3.setName("part_no");
        pi3.setValue(part_no);
        pi3.setType(String.class);
        request.addProperty(pi3);

        PropertyInfo pi4=new PropertyInfo();
        pi4.setName("serialinpart");
        pi4.setValue(serialinpart);
        pi4.setType(String.class);
        request.addProperty(pi4);

        PropertyInfo pi5=new PropertyInfo();
        pi5.setName("image_date");
        pi5.setValue(image_date);
        pi5.setType(String.class);
        request.addProperty(pi5);

        PropertyInfo pi8=new PropertyInfo();
        pi8.setName("imei");
        pi8.setValue(imei);
        pi8.setType(String.class);
        request.addProperty(pi8);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + "sendPdmVoterImage", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

    /**
     * The operation sent is "getBmfImeiXML". Splash parses the returned text as XML and looks for
     * bmf_imei_master elements with four attributes.
     */
    public String getPdmImeiXML(String imei){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"getBmfImeiXML");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("imei");
        pi.setValue(imei);
        pi.setType(String.class);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + "getBmfImeiXML", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        // If the service returns an XML document as a string, this is that document's text; on
        // failure it is exception text, which holds no such elements.
        return response.toString();

    }
    /**
     * Same single-string pattern as sendPdmEvent, for the "sendVotecast" operation.
     */
    public String sendVotecast(String msg){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,"sendVotecast");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("msg");
        pi.setValue(msg);
        pi.setType(String.class);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {
            androidHttpTransport.call(SOAP_ACTION + "sendVotecast", envelope);
            response = envelope.getResponse();
        }
        catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();
    }

}
