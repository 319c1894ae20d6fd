/*
 * List row that shows one social service's icon and starts sign-in for that service when tapped.
 * At construction it compares its service with the one in SocialManager's current profile. A match
 * makes the row active, which picks the highlighted icon and makes taps do nothing. A tap on an
 * inactive row checks the network, then starts either Google sign-in or the app's ActivityAuth for
 * the other services. Both are started from the initial fragment, so FragmentAuth receives the
 * result under the matching request code.
 */
package ru.syvovio.client.ui.fragments.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtMe;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.social.SocialManager;
import ru.syvovio.client.ui.activities.ActivityAuth;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemSocialAuthButton extends ListItem implements View.OnClickListener {

    private NtConstants.SocialService mService;
    /**
     * Fixed at construction; a row does not notice later logins, so its owner must build new rows
     * to refresh it.
     */
    private boolean mIsActive;

    public ListItemSocialAuthButton(IFragmentHelper fragmentHelper, BaseFragment initialFragment, @NonNull NtConstants.SocialService service) {
        super(fragmentHelper, initialFragment);

        mService = service;

        // With no profile or no profile info, every row stays inactive.
        NtMe currentProfile = SocialManager.getInst().getCurrentProfile();
        if (currentProfile != null && currentProfile.getInfo() != null) {
            NtConstants.SocialService currentService = currentProfile.getInfo().getService();
            if (currentService == service) {
                mIsActive = true;
            }
        }

    }

    @Override
    public int getType() {
        return 23;
    }

    @Override
    public int compareTo(ListItem another) {
        // Any call throws, so these rows must not be passed to sorting code that calls compareTo.
        throw new IllegalAccessError("Please override method 'compareTo()' in " + getClass().getName());
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder vh;
        // A new row view caches its ImageView in the tag, and a recycled one reads it back. The
        // icon below is set on every bind because a recycled view may still show another service.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_auth_social_button, null);

            vh = new ViewHolder();

            vh.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        switch (mService) {
            case TWITTER:
                vh.image.setImageResource(mIsActive ? R.drawable.ic_social_twitter_a_ : R.drawable.ic_social_twitter);
                break;
            case FACEBOOK:
                vh.image.setImageResource(mIsActive ? R.drawable.ic_social_facebook_a_ : R.drawable.ic_social_facebook);
                break;
            case VKONTAKNE:
                vh.image.setImageResource(mIsActive ? R.drawable.ic_social_vkontakte_a_ : R.drawable.ic_social_vkontakte);
                break;
            case GOOGLE:
                vh.image.setImageResource(mIsActive ? R.drawable.ic_social_google_a_ : R.drawable.ic_social_google);
                break;
            case ODNOKLASSNIKI:
                vh.image.setImageResource(mIsActive ? R.drawable.ic_social_odnoklassniki_a_ : R.drawable.ic_social_odnoklassniki);
                break;
        }

        // The listener is set again on each bind so a recycled view acts for the row it now shows.
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Taps on the active row do nothing.
        if (!mIsActive) {
            if (!Utils.isNetworkAvailable()) {
                App.getInst().showToast(R.string.error_inet_connection);
            } else {
                if (mService == NtConstants.SocialService.GOOGLE) {
                    // Google sign-in asks for an ID token, which FragmentAuth later exchanges for
                    // the app profile.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .build();
                    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(view.getContext(), gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    // Started from the initial fragment, not the activity, so the result reaches
                    // that fragment's onActivityResult.
                    getInitialFragment().startActivityForResult(signInIntent, FragmentAuth.REQUEST_CODE_GOOGLE_AUTH);
                } else {
                    Bundle arg = new Bundle();
                    // The service enum travels as a Serializable extra under "type", for
                    // ActivityAuth to read.
                    arg.putSerializable("type", mService);

                    Intent intent = new Intent(getInitialFragment().getBaseActivity(), ActivityAuth.class);
                    intent.putExtras(arg);
                    getInitialFragment().startActivityForResult(intent, FragmentAuth.REQUEST_CODE_AUTH);
                }
            }
        }
    }


    private class ViewHolder {
        ImageView image;
    }

}
