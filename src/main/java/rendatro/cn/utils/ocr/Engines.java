/*
 * String keys that name recognition engines: pose detection, segmentation, and several OCR modes.
 */
package rendatro.cn.utils.ocr;

public class Engines {
    public static final String POSE_DETECT = "PoseDetect";

    public static final String SEGMENTATION = "Segmentation";

    /**
     * The OCR keys cover general text and specific documents: bank cards, ID cards, driver and
     * vehicle licenses, and plates.
     */
    public static final String COMMON_OCR = "CommonOcr";
    public static final String BANKCARD = "Bankcard";
    public static final String IDCARD = "IDCard";
    public static final String DRIVER_LICENSE = "DriverLicense";
    public static final String VEHICLE_LICENSE = "VehicleLicense";
    public static final String VEHICLE_PLATE = "VehiclePlate";

}
