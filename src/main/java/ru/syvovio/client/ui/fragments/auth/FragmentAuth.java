/*
 * Shows the social sign-in screen: a list with one button per social service and a link to the
 * rules. The buttons start sign-in activities with this fragment as the result target, so results
 * come back to onActivityResult. A successful result from the generic auth activity sets a flag,
 * and onResume, which runs after the result is delivered, turns that flag into goBack. Google
 * sign-in is handled here. The ID token is exchanged for a profile on a background thread, the
 * profile is saved to DbClient, a login subscription task starts and the screen closes on the UI
 * thread.
 */
package ru.syvovio.client.ui.fragments.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.DbClient;
import ru.syvovio.client.model.DeviceUuid;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtMe;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class FragmentAuth extends BaseFragment implements View.OnClickListener {

    /**
     * These request codes let onActivityResult tell the generic auth activity apart from Google
     * sign-in; ListItemSocialAuthButton starts each one.
     */
    public static final int REQUEST_CODE_AUTH = 1;
    public static final int REQUEST_CODE_GOOGLE_AUTH = 2;

    private ListItemAdapter mAdapter;
    /**
     * Set when the auth activity returns RESULT_OK. onResume checks it, and Android runs onResume
     * after onActivityResult, so the screen leaves as soon as it is shown again.
     */
    private boolean closeAfterResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView) $(R.id.list);
        // The adapter comes from onCreate, so it outlives the view and keeps its items when the
        // view is recreated.
        listView.setAdapter(mAdapter);

        $(R.id.text_accept_rule).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        L.e("auth resume");
        super.onResume();

        setTitle(R.string.setting_auth);

        // Items are rebuilt on every resume because each button reads the current profile only in
        // its constructor; rebuilding updates which service shows as active after a login.
        mAdapter.clear();

        List<ListItem> items = new ArrayList<ListItem>();

        items.add(new ListItemSocialAuthButton(getFragmentHelper(), this, NtConstants.SocialService.TWITTER));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), this, NtConstants.SocialService.FACEBOOK));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), this, NtConstants.SocialService.VKONTAKNE));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), this, NtConstants.SocialService.GOOGLE));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), this, NtConstants.SocialService.ODNOKLASSNIKI));


        mAdapter.setData(items);

        // Any exception from goBack is logged, so onResume still completes.
        try {
            if (closeAfterResume)
                goBack();
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance; onViewCreated and onResume rely on it being
        // non-null.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
    }

    @Override
    public int getFragmentType() {
        return 24;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_accept_rule) {
            getFragmentHelper().openContent(this, 29, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK matches neither branch, so the screen stays open and only
        // super runs.
        if (requestCode == REQUEST_CODE_AUTH && resultCode == Activity.RESULT_OK) {
            closeAfterResume = true;
        } else if (requestCode == REQUEST_CODE_GOOGLE_AUTH && resultCode == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in failed; that case is only
                // logged below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                new Thread(() -> {
                    // Network call that exchanges the Google ID token for the app's profile, run
                    // off the UI thread. A missing profile, token object or token string all count
                    // as failure.
                    NtMe me = NtFacade.getGoogleProfile(account.getIdToken());
                    if (me == null || me.getToken() == null || me.getToken().getToken() == null) {
                        // The toast and goBack touch the UI, so they are posted to the UI thread.
                        Utils.runOnUiThread(() -> {
                            App.getInst().showToast(R.string.error_auth);
                            goBack();
                        });
                    } else {
                        // The profile must be stored before TaskOnLogin runs, because the task
                        // reads it back from DbClient and is not given it.
                        L.e("put me  = " + DbClient.instance.putMe(me));
                        new TaskOnLogin().execute();
                        Utils.runOnUiThread(this::goBack);
                    }
                }).start();
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w("auth", "signInResult:failed code=" + e.getStatusCode());
            }
        }
        // Called for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it holds no reference to the fragment. It passes the stored token and the device
     * UUID to NtFacade.subscriptionOnLogin, and does nothing when no profile with a token is
     * saved.
     */
    private static class TaskOnLogin extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            NtMe me = DbClient.instance.getMe();
            if (me != null && me.getToken() != null && me.getToken().getToken() != null) {
                NtFacade.subscriptionOnLogin(me.getToken().getToken(), DeviceUuid.get());
            }
            return null;
        }
    }

}
