/*
 * Builds a row of icon buttons, one per social network in a list, with thin dividers between them.
 * setSocialNetworks stores the list and posts syncUi, so the rebuild runs after the work already
 * queued on the UI thread and reads the container width at that time. Each button is an eighth of
 * that width. A click passes that button's network to whichever listener is set when the click
 * happens.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtSocialNetwork;
import ru.syvovio.client.utils.Utils;

public class SocialButtonsContainer extends LinearLayout {

    //--------------------------------------------------------------------------
    //
    //  Class properties
    //
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    //  Properties
    //--------------------------------------------------------------------------

    private List<NtSocialNetwork> socialNetworks;

    //----------------------------------
    //  onSocialButtonClickedListener
    //----------------------------------

    private OnSocialButtonClickedListener onSocialButtonClickedListener;

    //----------------------------------
    //  listeners
    //----------------------------------

    public interface OnSocialButtonClickedListener {
        public void onClick(NtSocialNetwork socialNetwork);
    }

    //--------------------------------------------------------------------------
    //
    //  Constructor
    //
    //--------------------------------------------------------------------------

    public SocialButtonsContainer(Context context) {
        super(context);
        init();
    }

    public SocialButtonsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialButtonsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //--------------------------------------------------------------------------
    //
    //  Methods
    //
    //--------------------------------------------------------------------------

    public void setSocialNetworks(List<NtSocialNetwork> socialNetworks) {
        this.socialNetworks = socialNetworks;

        post(this::syncUi);
    }

    public void setOnSocialButtonClickedListener(OnSocialButtonClickedListener onSocialButtonClickedListener) {
        this.onSocialButtonClickedListener = onSocialButtonClickedListener;
    }

    //--------------------------------------------------------------------------
    //
    //  Private methods
    //
    //--------------------------------------------------------------------------

    private void syncUi() {
        // A null or empty list returns before removeAllViews, so any buttons already shown stay as
        // they are.
        if (socialNetworks == null || socialNetworks.isEmpty())
            return;

        // Buttons are sized from the width read here and are not resized when the container's
        // width changes later, until syncUi runs again.
        int width = getWidth();

        // The buttons of an earlier call are removed first, so each call shows the current list.
        removeAllViews();
        for (final NtSocialNetwork socialNetwork : socialNetworks) {
            // Null entries and entries whose service is NONE add neither a button nor a divider.
            if (socialNetwork == null || socialNetwork.getService() == NtConstants.SocialService.NONE)
                continue;

            Context context = getContext();

            // Divider between buttons
            if (getChildCount() > 0) {
                // After removeAllViews, the child count is nonzero only once a button has been
                // added in this pass, so dividers go between buttons and never before the first
                // one.
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#dbdee0"));
                addView(divider, new LayoutParams(Utils.convertDpToPixel(1), LayoutParams.MATCH_PARENT));
            }

            final ImageButton button = new ImageButton(context);
            button.setBackground(null);
            button.setAdjustViewBounds(true);
            int padding = Utils.convertDpToPixel(8);
            button.setPadding(padding, padding, padding, padding);
            // The icon comes from socialIconBySocialService, which returns -1 for a service it has
            // no case for.
            button.setImageResource(socialIconBySocialService(socialNetwork.getService()));

            // Example: a container width of 800 gives each button a width of 100.
            int buttonWidth = width / 8;
            button.setMinimumWidth(buttonWidth);

            LayoutParams params = new LayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            // The listener field is read on each click, so a listener set after the buttons were
            // built is still used.
            button.setOnClickListener(v -> {
                if (SocialButtonsContainer.this.onSocialButtonClickedListener != null)
                    SocialButtonsContainer.this.onSocialButtonClickedListener.onClick(socialNetwork);
            });

            addView(button, params);
        }
    }

    private void init() {
    }

    /**
     * Maps a service to its grey icon drawable; null, and any service without a case here, give
     * -1.
     */
    private static int socialIconBySocialService(NtConstants.SocialService service) {
        if (service == null)
            return -1;

        switch (service) {
            case GOOGLE_PLUS:
                return R.drawable.ic_social_gray_gp_;

            case VKONTAKTE:
                return R.drawable.ic_social_gray_vk_;

            case MAILRU:
                return R.drawable.ic_social_gray_mailru_;

            case ODNOKLASSNIKI:
                return R.drawable.ic_social_gray_ok_;

            case TELEGRAM:
                return R.drawable.ic_social_gray_telegram_;
        }

        return -1;
    }

}
