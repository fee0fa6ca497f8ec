// Stand-in for linchaolong ImagePicker: com.linchaolong.android.imagepicker.cropper.CropImageView.
// Only its option enums are used here (see CropImage.ActivityBuilder).
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }
}
