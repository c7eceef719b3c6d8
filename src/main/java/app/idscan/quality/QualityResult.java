package app.idscan.quality;

import com.alibaba.fastjson.JSONObject;

/**
 * The ID-card engine's verdict on one frame: the "Quality" object of OCRWrapper.detect's reply, {"Code": n, "Desc": text}.
 */
public class QualityResult {

    /** The engine's quality codes; 1 to 3 are focus/steadiness failures (the scan refocuses after several). */
    public enum QualityFailedType {
        QUALITY_FAILED_TYPE_SUCCESS(0),
        QUALITY_FAILED_TYPE_BLUR(1),
        QUALITY_FAILED_TYPE_OUT_OF_FOCUS(2),
        QUALITY_FAILED_TYPE_NOT_STABLE(3),
        QUALITY_FAILED_TYPE_NO_CARD(4),
        QUALITY_FAILED_TYPE_TOO_DARK(5),
        QUALITY_FAILED_TYPE_TOO_BRIGHT(6),
        QUALITY_FAILED_TYPE_NOT_INIT(7);

        public final int code;

        QualityFailedType(int code) {
            this.code = code;
        }
    }

    public QualityFailedType failedType;
    public String failedDesc;

    /** An unknown code counts as "no card". */
    public static QualityResult parse(JSONObject quality) {
        QualityResult result = new QualityResult();
        int code = quality.getIntValue("Code");
        result.failedType = QualityFailedType.QUALITY_FAILED_TYPE_NO_CARD;
        for (QualityFailedType type : QualityFailedType.values()) {
            if (type.code == code) {
                result.failedType = type;
            }
        }
        result.failedDesc = quality.getString("Desc");
        return result;
    }
}
