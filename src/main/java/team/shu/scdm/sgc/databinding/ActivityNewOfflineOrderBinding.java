/*
 * Holds the booking form's forty views as final fields, set once by a constructor that stores each
 * argument in order without lookups or checks. The form falls into groups: contact and address
 * inputs, and yes/no image pairs for dismantling and the elevator. It also has three photo slots,
 * the item list with its two select buttons, yuan and points totals with their unit labels, and
 * the bottom bar with the submit button.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import team.shu.scdm.sgc.view.InvalidableLinearLayout;
import team.shu.scdm.sgc.view.ListViewForScrollView;
import team.shu.scdm.sgc.view.UnDraggableBottomSheetLayout;

/**
 * Views of the booking form (activity_new_offline_order), looked up once by
 * NewOfflineOrderActivity. The root is also the bottom-sheet layout.
 */
public final class ActivityNewOfflineOrderBinding {
    public final UnDraggableBottomSheetLayout root;
    public final Button orderSubmit;
    public final EditText addressDetailInput;
    public final EditText contactNameInput;
    /**
     * These three EditTexts are the form's only free-text inputs; the address choice, date and
     * time slot are TextViews.
     */
    public final EditText contactPhoneInput;
    // _1 is "no", _2 is "yes".
    public final ImageView dismantleNo;
    public final ImageView dismantleYes;
    public final ImageView elevatorNo;
    public final ImageView elevatorYes;
    /**
     * The three delete images are named deleteImage, deleteImage2 and deleteImage3, with the
     * unnumbered one first. Photo images and photo layouts are numbered 1 to 3.
     */
    public final ImageView deleteImage;
    public final ImageView deleteImage2;
    public final ImageView deleteImage3;
    public final ImageView photoImage1;
    public final ImageView photoImage2;
    public final ImageView photoImage3;
    // Shown while the item list is non-empty / empty.
    public final LinearLayout selectRecyclableButton;
    public final LinearLayout selectRecyclableButton2;
    public final LinearLayout dismantleLayout;
    /**
     * Yuan and points each come as a layout, a total text and a unit text: priceOfYuanLayout with
     * totalPriceText and priceUnitText, and priceOfPointsLayout with totalPointsText and
     * pointsUnitText.
     */
    public final LinearLayout priceOfYuanLayout;
    public final LinearLayout priceOfPointsLayout;
    public final LinearLayout photoPreviewLayout;
    public final LinearLayout elevatorLayout;
    public final LinearLayout photoLayout1;
    public final LinearLayout photoLayout2;
    public final LinearLayout photoLayout3;
    // The bottom bar, hidden while the soft keyboard is open.
    public final LinearLayout bottomLayout;
    public final ListViewForScrollView recyclableListView;
    /**
     * Typed as the project's InvalidableLinearLayout rather than LinearLayout, so its parameter
     * sits apart from the LinearLayout run in the constructor.
     */
    public final InvalidableLinearLayout contentLayout;
    public final TextView agreementText;
    public final TextView totalLabel;
    // The notice line shows the air-conditioner dismantle fee.
    public final TextView noticeText;
    public final TextView totalPriceText;
    public final TextView totalPointsText;
    public final TextView priceUnitText;
    public final TextView pointsUnitText;
    public final TextView estimateLabel;
    public final TextView preOrderDateText;
    public final TextView addressChoiceText;
    public final TextView timeSlotText;
    public final TextView addPhotoText;

    /**
     * Forty positional parameters with long runs of the same type: ten ImageViews, then eleven
     * LinearLayouts, then, after the list and content layout, twelve TextViews. Any swap within a
     * run compiles and silently wires the wrong view, so add each new view's parameter and
     * assignment at matching places.
     */
    public ActivityNewOfflineOrderBinding(UnDraggableBottomSheetLayout root, Button orderSubmit,
                                          EditText addressDetailInput, EditText contactNameInput,
                                          EditText contactPhoneInput, ImageView dismantleNo, ImageView dismantleYes,
                                          ImageView elevatorNo, ImageView elevatorYes, ImageView deleteImage,
                                          ImageView deleteImage2, ImageView deleteImage3, ImageView photoImage1,
                                          ImageView photoImage2, ImageView photoImage3, LinearLayout selectRecyclableButton,
                                          LinearLayout selectRecyclableButton2, LinearLayout dismantleLayout,
                                          LinearLayout priceOfYuanLayout, LinearLayout priceOfPointsLayout,
                                          LinearLayout photoPreviewLayout, LinearLayout elevatorLayout,
                                          LinearLayout photoLayout1, LinearLayout photoLayout2, LinearLayout photoLayout3,
                                          LinearLayout bottomLayout, ListViewForScrollView recyclableListView,
                                          InvalidableLinearLayout contentLayout, TextView agreementText, TextView totalLabel,
                                          TextView noticeText, TextView totalPriceText, TextView totalPointsText,
                                          TextView priceUnitText, TextView pointsUnitText, TextView estimateLabel,
                                          TextView preOrderDateText, TextView addressChoiceText, TextView timeSlotText,
                                          TextView addPhotoText) {
        this.root = root;
        this.orderSubmit = orderSubmit;
        this.addressDetailInput = addressDetailInput;
        this.contactNameInput = contactNameInput;
        this.contactPhoneInput = contactPhoneInput;
        this.dismantleNo = dismantleNo;
        this.dismantleYes = dismantleYes;
        this.elevatorNo = elevatorNo;
        this.elevatorYes = elevatorYes;
        this.deleteImage = deleteImage;
        this.deleteImage2 = deleteImage2;
        this.deleteImage3 = deleteImage3;
        this.photoImage1 = photoImage1;
        this.photoImage2 = photoImage2;
        this.photoImage3 = photoImage3;
        this.selectRecyclableButton = selectRecyclableButton;
        this.selectRecyclableButton2 = selectRecyclableButton2;
        this.dismantleLayout = dismantleLayout;
        this.priceOfYuanLayout = priceOfYuanLayout;
        this.priceOfPointsLayout = priceOfPointsLayout;
        this.photoPreviewLayout = photoPreviewLayout;
        this.elevatorLayout = elevatorLayout;
        this.photoLayout1 = photoLayout1;
        this.photoLayout2 = photoLayout2;
        this.photoLayout3 = photoLayout3;
        this.bottomLayout = bottomLayout;
        this.recyclableListView = recyclableListView;
        this.contentLayout = contentLayout;
        this.agreementText = agreementText;
        this.totalLabel = totalLabel;
        this.noticeText = noticeText;
        this.totalPriceText = totalPriceText;
        this.totalPointsText = totalPointsText;
        this.priceUnitText = priceUnitText;
        this.pointsUnitText = pointsUnitText;
        this.estimateLabel = estimateLabel;
        this.preOrderDateText = preOrderDateText;
        this.addressChoiceText = addressChoiceText;
        this.timeSlotText = timeSlotText;
        this.addPhotoText = addPhotoText;
    }
}
