package ca.syrinex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Does the transfers of httpjob: a GET with HttpURLConnection on a background thread (it goes
 * through the JVM's http.proxyHost/http.proxyPort when they are set), then jobdone is raised on the
 * job's BA from the main thread. A failure leaves _success false with the error in _errormessage.
 */
public class httputils2service {
public static String  _process_globals() throws Exception{
return "";
}
static void _submitjob(final httpjob _job,final String _link) {
new Thread(new Runnable() {
public void run() {
try {
_job._texte = _lire(_link);
_job._success = true;
 } catch (Exception e) {
_job._success = false;
_job._errormessage = String.valueOf(e);
 }
_job.ba.raiseEventFromDifferentThread(_job,null,0,"jobdone",true,new Object[]{_job});
}
}).start();
}
private static String _lire(String _link) throws Exception{
HttpURLConnection _cnx = (HttpURLConnection) new URL(_link).openConnection();
try {
InputStream _in = _cnx.getInputStream();
ByteArrayOutputStream _out = new ByteArrayOutputStream();
byte[] _buf = new byte[8192];
for (int _n = _in.read(_buf); _n != -1; _n = _in.read(_buf)) {
_out.write(_buf,0,_n);
 }
_in.close();
return new String(_out.toByteArray(),StandardCharsets.UTF_8);
 } finally {
_cnx.disconnect();
 }
}
}
