/*
 * Shows the tablet side menu and turns each tap into a numeric menu code for the hosting activity.
 * The two home buttons live in a separate view handed in through setViewWithHomeButtons, while the
 * other seven come from this fragment's own layout; all nine share onClick as their listener.
 * mLastPressed holds the one highlighted item: setIsHome and onCreateView pick a home button for
 * it, and onClick moves it to the tapped item. setViewWithHomeButtons must run before setIsHome or
 * onCreateView, or the home fields are still null and no item starts highlighted.
 */
package ru.syvovio.client.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.custom.LeftMenuItem;
import ru.syvovio.client.utils.AsyncMvpProtocol;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;

public class FragmentMenuTablet extends Fragment implements View.OnClickListener, Constants, AsyncMvpProtocol {

    private LeftMenuItem mButtonHomeStruct;
    private LeftMenuItem mButtonHomeTimeline;

    private LeftMenuItem mButtonFavorite;
    private LeftMenuItem mButtonNews;
    private LeftMenuItem mButtonTheme;
    private LeftMenuItem mButtonProgram;
    private LeftMenuItem mButtonBroadcast;
    private LeftMenuItem mButtonVideo;
    private LeftMenuItem mButtonPhoto;

    private LeftMenuItem mLastPressed;
    /**
     * Selects the starting highlight: true picks the struct home button, false the timeline home
     * button.
     */
    private boolean mIsHome;

    /**
     * Takes the home buttons from a view outside this fragment's layout and routes their clicks to
     * onClick.
     */
    public void setViewWithHomeButtons(View viewWithHomeButtons) {
        mButtonHomeStruct = (LeftMenuItem) viewWithHomeButtons
                .findViewById(R.id.button_menu_home_struct);
        mButtonHomeTimeline = (LeftMenuItem) viewWithHomeButtons
                .findViewById(R.id.button_menu_home_timeline);

        mButtonHomeStruct.setOnClickListener(this);
        mButtonHomeTimeline.setOnClickListener(this);
    }

    /**
     * Records the home choice and highlights the matching home button at once; the null check
     * covers a call made before setViewWithHomeButtons.
     */
    public void setIsHome(boolean isHome) {
        mIsHome = isHome;

        if (mIsHome) {
            mLastPressed = mButtonHomeStruct;
        } else {
            mLastPressed = mButtonHomeTimeline;
        }

        if (mLastPressed != null) {
            mLastPressed.setPressed(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu_tablet, null);

        mButtonNews = (LeftMenuItem) v.findViewById(R.id.button_menu_news);
        mButtonVideo = (LeftMenuItem) v.findViewById(R.id.button_menu_video);
        mButtonBroadcast = (LeftMenuItem) v.findViewById(R.id.button_menu_broadcast);
        mButtonProgram = (LeftMenuItem) v.findViewById(R.id.button_menu_program);
        mButtonPhoto = (LeftMenuItem) v.findViewById(R.id.button_menu_photo);
        mButtonTheme = (LeftMenuItem) v.findViewById(R.id.button_menu_theme);
        mButtonFavorite = (LeftMenuItem) v.findViewById(R.id.button_menu_favorite);

        mButtonBroadcast.setOnClickListener(this);
        mButtonNews.setOnClickListener(this);
        mButtonPhoto.setOnClickListener(this);
        mButtonVideo.setOnClickListener(this);
        mButtonProgram.setOnClickListener(this);
        mButtonTheme.setOnClickListener(this);
        mButtonFavorite.setOnClickListener(this);

        // Reapplies the home highlight each time the view is created, using the current mIsHome.
        if (mIsHome) {
            mLastPressed = mButtonHomeStruct;
        } else {
            mLastPressed = mButtonHomeTimeline;
        }

        if (mLastPressed != null) {
            mLastPressed.setPressed(true);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // -1 marks an id outside the switch; such a tap still moves the highlight but sends no
        // code to the activity.
        int item = -1;

        switch (v.getId()) {
            case R.id.button_menu_home_struct:
                item = 1;
                break;
            case R.id.button_menu_home_timeline:
                item = 4;
                break;
            case R.id.button_menu_news:
                item = 5;
                break;
            case R.id.button_menu_video:
                item = 12;
                break;
            case R.id.button_menu_broadcast:
                item = 2;
                break;
            case R.id.button_menu_program:
                item = 9;
                break;
            case R.id.button_menu_photo:
                item = 7;
                break;
            case R.id.button_menu_theme:
                item = 11;
                break;
            case R.id.button_menu_favorite:
                item = 16;
                break;
        }

        ((LeftMenuItem) v).setSel();

        // Clears the previous highlight unless the same item was tapped again, so tapping the
        // highlighted item keeps it selected. The cast below is valid because this listener is
        // only attached to LeftMenuItem views.
        if (mLastPressed != null && !mLastPressed.equals(v)) {
            mLastPressed.setUnpressed();
        }
        mLastPressed = (LeftMenuItem) v;

        if (item != -1) {
            try {
                // The code reaches the activity only when it implements the listener; any
                // exception thrown by its handler is logged and does not escape the click.
                if (getActivity() instanceof LeftMenuItem.OnLeftMenuItemClickListener) {
                    ((LeftMenuItem.OnLeftMenuItemClickListener) getActivity()).onLeftMenuItemClick(item);
                }
            } catch (Exception e) {
                L.e("error", e);
            }
        }
    }
}
