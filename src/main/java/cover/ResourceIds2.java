package cover;

public final class ResourceIds2 {

    /**
     * Each int[] lists a styleable's attribute ids, and the matching index constants point into
     * that array. For example, AssociateImageView_associateTo = 0 selects the first entry.
     * Reordering an array without updating its indices reads the wrong attribute.
     */
    public static final class StyleableIds {

        public static final int AssociateImageView_antialias = 2;
        public static final int AssociateImageView_associateTo = 0;
        public static final int AssociateImageView_filterBitmap = 3;
        public static final int AssociateImageView_updateAssociateOnAttach = 1;
        public static final int[] AssociateImageView = {2130772132, 2130772133, 2130772134, 2130772135};


        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] LoadingImageView = {2130772168, 2130772169, 2130772170};


        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = {2130772210, 2130772211, 2130772212};


    }


}
