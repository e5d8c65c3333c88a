/*
 * Picks a tip position for the current device from the bundled XML resource system_tip_config.
 * Construction first settles the device model string, then parses the XML once. The resulting
 * tipItem stays null when no entry matches or parsing fails. The instance is created lazily and
 * then kept.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;

import com.alterel.battery.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SystemTipConfig {
    private Context context;
    private String deviceModel = null;
    private TipItem tipItem;
    
    private static SystemTipConfig instance;
    
    private SystemTipConfig(Context c) {
        context = c;
        deviceModel = detectDeviceModel();
        loadTipConfig();
    }
    
    public static synchronized SystemTipConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTipConfig(context);
        }
        return instance;
    }
    
    /**
     * Uses a fixed label when the ROM check passes, otherwise Build.MODEL. A null model becomes
     * "", so the equals call during parsing never runs on null.
     */
    private String detectDeviceModel() {
        String model;
        if (RomUtils.isMiuiV5()) {
            model = "MIUI-V5";
        } else {
            model = Build.MODEL;
            if (model == null) {
                model = "";
            }
        }
        return model;
    }
    
    private void loadTipConfig() {
        XmlResourceParser parser = null;
        try {
            Resources resources = context.getResources();
            parser = resources.getXml(R.xml.system_tip_config);
            tipItem = parseTipConfig(parser);
        } catch (Exception e) {
        } finally {
            parser.close();
        }
    }
    
    /**
     * Walks events until it finds a device tag whose name attribute equals the model. It then
     * returns a TipItem built from the first item tag that follows. Missing attributes default to
     * type 1, style 1, x 0 and y 0. Without a match the method returns null.
     */
    private TipItem parseTipConfig(XmlResourceParser parser) throws IOException, XmlPullParserException {
        TipItem result = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("device".equals(parser.getName())) {
                        String deviceName = parser.getAttributeValue(null, "name");
                        if (deviceModel.equals(deviceName)) {
                            result = new TipItem();
                        }
                    }
                    if (result != null && "item".equals(parser.getName())) {
                        result.type = parser.getAttributeIntValue(null, "type", 1);
                        result.style = parser.getAttributeIntValue(null, "style", 1);
                        result.posX = parser.getAttributeIntValue(null, "x", 0);
                        result.posY = parser.getAttributeIntValue(null, "y", 0);
                        return result;
                    }
            }
            event = parser.next();
        }
        return null;
    }
}
