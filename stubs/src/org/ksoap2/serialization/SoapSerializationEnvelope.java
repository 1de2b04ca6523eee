// Stand-in for ksoap2 (not served here): writes a SOAP 1.1 envelope around the request and reads
// the text of the result element back from the reply.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * true writes each parameter in the operation's namespace, as ASMX services expect; false
     * leaves the parameters unqualified.
     */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object bodyIn;

    /**
     * The version is ignored and SOAP 1.1 is always written, unlike ksoap2, which picks the
     * envelope namespaces from it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The text of the reply's result element, or null when the reply had none.
     */
    public Object getResponse() {
        // Gives the result text as a String, unlike ksoap2, which wraps a simple result in a
        // SoapPrimitive.
        return bodyIn;
    }

    public byte[] write() throws IOException, XmlPullParserException {
        XmlSerializer s = XmlPullParserFactory.newInstance().newSerializer();
        StringWriter writer = new StringWriter();
        s.setOutput(writer);
        s.startDocument("UTF-8", null);
        s.setPrefix("soap", ENV);
        s.startTag(ENV, "Envelope");
        s.startTag(ENV, "Body");
        s.setPrefix("", bodyOut.namespace);
        s.startTag(bodyOut.namespace, bodyOut.name);
        String ns = dotNet ? bodyOut.namespace : "";
        for (PropertyInfo pi : bodyOut.properties) {
            s.startTag(ns, pi.name);
            if (pi.value != null) {
                s.text(pi.value.toString());
            }
            s.endTag(ns, pi.name);
        }
        s.endTag(bodyOut.namespace, bodyOut.name);
        s.endTag(ENV, "Body");
        s.endTag(ENV, "Envelope");
        s.endDocument();
        return writer.toString().getBytes("UTF-8");
    }

    /**
     * Envelope, Body, the operation's response element, then its result at depth 4.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setInput(in, "UTF-8");
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            if (p.getEventType() == XmlPullParser.START_TAG && p.getDepth() == 4) {
                bodyIn = p.nextText();
                return;
            }
        }
    }
}
