/*
 * Reads the bundled "callEndConfig" asset into one string, returning null if the asset cannot be
 * opened or read.
 */
package cover;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalConfigReader {
    public static String readLocalConfig () {
        String jsonStr = null;
        try (InputStream is = AppContext.getContext().getResources().getAssets().open("callEndConfig")) {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            jsonStr = "";
            // Lines are joined without their line breaks, so a file with lines "{" and "}" becomes
            // "{}".
            while ((line = br.readLine()) != null) {
                jsonStr += line;
            }

        }catch (Exception e) {
            e.printStackTrace();
            jsonStr = null;
        }
        return jsonStr;
    }
}
