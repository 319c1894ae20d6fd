/*
 * Phone side menu. Each tap maps the button id to a numeric item code and passes it to the
 * activity if it implements LeftMenuItem.OnLeftMenuItemClickListener. mLastPressed tracks the one
 * highlighted button. The two home buttons live in a view passed through setViewWithHomeButtons,
 * and setIsHome highlights one of them.
 */
package ru.syvovio.client.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.custom.LeftMenuItem;
import ru.syvovio.client.ui.custom.LeftMenuItemPhone;
import ru.syvovio.client.utils.AsyncMvpProtocol;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;

public class FragmentMenu extends Fragment implements View.OnClickListener, Constants, AsyncMvpProtocol {

    private LeftMenuItemPhone mButtonNews;
    private LeftMenuItemPhone mButtonVideo;
    private LeftMenuItemPhone mButtonBroadcast;
    private LeftMenuItemPhone mButtonProgram;
    private LeftMenuItemPhone mButtonPhoto;
    private LeftMenuItemPhone mButtonTheme;
    private LeftMenuItemPhone mButtonFavorite;
    
    private LeftMenuItemPhone mButtonHomeStruct;
    private LeftMenuItemPhone mButtonHomeTimeline;
    
    /**
     * The single highlighted button; clicks and setIsHome move the highlight from it to the new
     * one.
     */
    private LeftMenuItemPhone mLastPressed;
    private boolean           mIsHome;
    
    /**
     * Must run before setIsHome; otherwise both home fields are null, mLastPressed becomes null
     * and nothing is highlighted.
     */
    public void setViewWithHomeButtons(View viewWithHomeButtons) {
        mButtonHomeStruct     = (LeftMenuItemPhone) viewWithHomeButtons.findViewById(R.id.button_menu_home_struct);
        mButtonHomeTimeline   = (LeftMenuItemPhone) viewWithHomeButtons.findViewById(R.id.button_menu_home_timeline);
        mButtonHomeStruct.setOnClickListener(this);
        mButtonHomeTimeline.setOnClickListener(this);
    }

    /**
     * true highlights the struct button, false the timeline button, after the old highlight is
     * cleared.
     */
    public void setIsHome(boolean isHome) {
        mIsHome = isHome;
        if (mLastPressed != null) {
            mLastPressed.setUnpressed();
        }
        if (mIsHome) {
            mLastPressed = mButtonHomeStruct;
        }else {
            mLastPressed  = mButtonHomeTimeline;
        }
        if (mLastPressed != null) {
            mLastPressed.setSel();
            mLastPressed.setPressed(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, null);

        mButtonNews      = (LeftMenuItemPhone) v.findViewById(R.id.button_menu_news);
        mButtonVideo     = (LeftMenuItemPhone) v.findViewById(R.id.button_menu_video);
        mButtonBroadcast = (LeftMenuItemPhone) v.findViewById(R.id.button_menu_broadcast);
        mButtonProgram   = (LeftMenuItemPhone) v.findViewById(R.id.button_menu_program);
        mButtonPhoto     = (LeftMenuItemPhone) v.findViewById(R.id.button_menu_photo);
        mButtonTheme     = (LeftMenuItemPhone) v.findViewById(R.id.button_menu_theme);
        mButtonFavorite  = (LeftMenuItemPhone) v.findViewById(R.id.button_menu_favorite);

        mButtonBroadcast.setOnClickListener(this);
        mButtonNews.setOnClickListener(this);
        mButtonPhoto.setOnClickListener(this);
        mButtonVideo.setOnClickListener(this);
        mButtonProgram.setOnClickListener(this);
        mButtonTheme.setOnClickListener(this);
        mButtonFavorite.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for an id that matches no case; the button is still highlighted, but no
        // callback is made.
        int item = -1;
        switch (v.getId()) {
            // Example: a tap on the news button sets item 5, which reaches onLeftMenuItemClick(5).
            case R.id.button_menu_home_struct:
                item = 1;
                break;
            case R.id.button_menu_home_timeline:
                item = 4;
                break;
            case R.id.button_menu_news :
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
            case R.id.button_menu_photo :
                item = 7;
                break;
            case R.id.button_menu_theme:
                item = 11;
                break;
            case R.id.button_menu_favorite:
                item = 16;
                break;
        }
        
        ((LeftMenuItemPhone) v).setSel();
        // The old button is unpressed only if it differs from the tapped one, so tapping the same
        // button again keeps it selected.
        if (mLastPressed != null && !mLastPressed.equals(v)) {
            mLastPressed.setUnpressed();
        }
        mLastPressed = (LeftMenuItemPhone) v;
        
        if (!(item == -1)) {
            try {
                // Activities without the listener interface are skipped; exceptions thrown by the
                // listener are logged, so the click handler returns normally.
                if (getActivity() instanceof LeftMenuItem.OnLeftMenuItemClickListener) {
                    ((LeftMenuItem.OnLeftMenuItemClickListener) getActivity()).onLeftMenuItemClick(item);
                }
            } catch (Exception e) {
                L.e("error", e);
            }
        }
    }
}
