/*
 * Base activity for content screens. It routes search queries and deep-link URIs to openContent
 * content types, plays videos either through ActivityPlayer or on a Chromecast receiver, and
 * provides shared toast and clipboard helpers. onCreate sets up the reusable toast and GCM. Unless
 * the launch came from a search-engine indexing link, onCreate also starts the tutorial and the
 * cached-download check. Later intents arrive in onNewIntent. Once openUri unwraps an indexing
 * link, mIsGoogleAppIndexing suppresses the rate dialog and makes Back finish the activity.
 */
package ru.syvovio.client.ui.activities;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.chromecast.ChromecastHelper;
import ru.syvovio.client.model.FavoriteLocalFileHelper;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.value.NtLive;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.dialogs.DialogChromecastPlay;
import ru.syvovio.client.ui.dialogs.DialogContinueDownloadLocalCache;
import ru.syvovio.client.utils.AsyncMvpProtocol;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.GcmUtils;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.videoplayer.VideoContainer;

public abstract class BaseContentActivity extends BaseActivity implements IFragmentHelper, Constants, AsyncMvpProtocol {
	
	/**
	 * One toast is reused for every message, so new text replaces the visible one instead of
	 * queuing. It is created in onCreate, so showToast must not run before onCreate.
	 */
	private Toast mToast;
	/**
	 * Only openUri sets this, when it rewrites an indexing link. Nothing in this class resets it.
	 */
	private boolean mIsGoogleAppIndexing; // в этом активити осуществлен переход пользователя по ссылке с google поиска

    @Override
    protected void onNewIntent(Intent intent) {
        L.e("new intent!");
        if (intent != null){
            if (Intent.ACTION_SEARCH.equals(intent.getAction())){
                search(intent.getStringExtra(SearchManager.QUERY));
            }else{
                openUri(intent.getData());
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);

		GcmUtils.onCreate(this);
		
		// The tutorial and the cache-resume prompt are skipped when the session is flagged as
		// indexed or when the launch intent's host matches the indexing host.
		if (!mIsGoogleAppIndexing && !isGoogleIndexIntent(getIntent())){
			ActivityLearn.startIfNeed(this);
			checkCacheStatus();
		}
	}


	@Override
	protected void onDestroy() {
		GcmUtils.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {		
		super.onResume();

		// Sessions opened from indexing links never see the rate prompt. The returned value is
		// ignored here.
		if(!mIsGoogleAppIndexing)showRateDialogIfNeed();
	}	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events that ChromecastHelper claims stop here. All others follow normal dispatch.
		if (ChromecastHelper.instance.dispatchKeyEventIfNeeded(event)){
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bl;
		// Back is consumed and ends this activity only in indexed-link sessions. Every other key,
		// and Back in normal sessions, gets the default handling.
		if (mIsGoogleAppIndexing && KeyEvent.KEYCODE_BACK == keyCode) {
			// назад в главное приложение
			bl = true;
			finish();
		}else{
			bl = super.onKeyDown(keyCode, event);
		}
		return bl;
	}

	/**
	 * Asks FavoriteLocalFileHelper whether cached favourites have unfinished downloads. If the
	 * callback fires, a dialog shows the count and passes the user's yes/no choice to
	 * continueDownloding.
	 */
	private void checkCacheStatus() {
		FavoriteLocalFileHelper.instance.checkCacheStatus(new FavoriteLocalFileHelper.LocalFileCacheStatusCallback() {					
			@Override
			public void onNeedDownload(int downloadsCount) {
				DialogContinueDownloadLocalCache dialog = new DialogContinueDownloadLocalCache();
				dialog.setDownloadingCount(downloadsCount);
				dialog.setOnDialogContinueDownloadListener(new DialogContinueDownloadLocalCache.OnDialogContinueDownloadListener() {
					
					@Override
					public void onNeedDownload(boolean needDownload) {
						FavoriteLocalFileHelper.instance.continueDownloding(needDownload);
					}
				});
				dialog.show(getFragmentManager(), "tag");
			}
		});
	}
	
	/**
	 * Hook for subclasses. The base version never shows anything and returns false.
	 */
	public boolean showRateDialogIfNeed(){
		return false;
	}

	protected void playVideo(NtObject object) {
		// Only NtLive and NtVideo objects are played. Anything else, including null, is ignored
		// silently.
		if (object != null && (object instanceof NtLive || object instanceof NtVideo)){			
			// show chromecast dialog if the app is started on the Chromecast device
			if ((!(object instanceof NtLive) || !((NtLive)object).isBuildingStream)
					&& ChromecastHelper.instance.isApplicationStarted()){
				DialogChromecastPlay dialogChromecastPlay = new DialogChromecastPlay();
				dialogChromecastPlay.setVideoContainer(new VideoContainer(object));
				dialogChromecastPlay.setOnDialogChromecastListener(new DialogChromecastPlay.OnDialogChromecastListener() {
					
					@Override
					public void onPlayDevice(VideoContainer videoContainer) {
						playVideoOnDevice(videoContainer);						
					}
					
					@Override
					public void onPlayChromecast(VideoContainer videoContainer) {
						ChromecastHelper.instance.playVideo(videoContainer);
					}
				});
				dialogChromecastPlay.show(getFragmentManager(), null);
			}else{
				playVideoOnDevice(new VideoContainer(object));
			}
		}
	}

	/**
	 * Live streams never count as cached. For other videos, a cached copy bypasses both the
	 * network check and the mobile-data setting. Offline with a cached video starts
	 * ActivityPlayer. Offline without one shows the connection error. Online, uncached, with
	 * getLoadVideo() false shows the mobile-video toast.
	 */
	protected void playVideoOnDevice(VideoContainer videoContainer) {
		boolean isCached;
        
        boolean isLive = videoContainer.isLive;
        if (isLive) {
       		isCached = false;
       	} else {
       		isCached = FavoriteLocalFileHelper.instance.isCached(videoContainer.video);
        }

        L.e("isCached = " + isCached + " isLive=" + isLive);

        if (!Settings.getInst().isNetworkActive() && !(isCached)) {
        	showToast(R.string.error_inet_connection);
        } else {
        	if (!Settings.getInst().getLoadVideo() && !(isCached)) {
        		showToast(getString(R.string.video_of_3g_disabled));
            } else {
                Intent intent = new Intent(this, ActivityPlayer.class);
                // ActivityPlayer must read the container back under the key "object".
                intent.putExtra("object", videoContainer);
                startActivity(intent);
            }
        }
	}
	
	protected void playVideoBuilding(){
		// User action 3 and model message 1029 must match what the statistics and model layers
		// expect.
		StatisticHelper.instance.sendUserAction(3, null);
		Presenter.getInst().sendModelMessage(1029);
	}
	
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void copyTextToClipboard(CharSequence text){
		// Before API 11 only the deprecated android.text.ClipboardManager exists. From API 11 on,
		// a plain-text ClipData labelled "text" becomes the primary clip. The annotations silence
		// the deprecation and min-API lint warnings for these two branches.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    clipboard.setText(text);
		} else {
		    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    ClipData clip = ClipData.newPlainText("text", text);
		    clipboard.setPrimaryClip(clip);
		}
	}
	
	protected void showToast(String toastText){
		// Null text is ignored and the current toast is left unchanged.
		if (toastText != null){
			mToast.setText(toastText);
			mToast.show();
		}
	}
	
	protected void showToast(int resId){
		// Any exception, such as an unknown resource id, is logged and the toast is skipped.
		try {
			mToast.setText(resId);
			mToast.show();
		} catch (Exception e) {
			L.e("error", e);
		}
	}
	
	private void search(String query) {
        L.e("search " + query);
		// A null query or one shorter than three characters only shows a toast. For example, "ab"
		// is rejected and "abc" opens content type 17 with the query under "data".
		if (query != null && query.length() >= 3){
			Bundle bundle = new Bundle();
			bundle.putString("data", query);
			openContent(null, 17, bundle);
		} else {
            showToast(R.string.error_search_min_length);
        }
	}

    /**
     * Maps a deep-link host to a content type and builds a site-relative "link" from the last path
     * segment. The news host gives "/n/<seg>" with type 6. The programme host gives "/prog/<seg>"
     * with type 3. The event host gives "/t/sobytie/<seg>" plus a "type" extra of 2, with type 5.
     * Unknown hosts do nothing. Any exception, including one from a null host, is only logged.
     */
    protected void openUri(Uri uri){
        L.e("openUri ", uri);
        if (uri != null){
            try{
                if (uri.getHost().equals(getString(R.string.ntv_host_news))){
                    Bundle bundle = new Bundle();
                    bundle.putString("link", "/n/" + uri.getLastPathSegment());
                    openContent(null, 6, bundle);
                }else if (uri.getHost().equals(getString(R.string.ntv_host_prog))){
                    Bundle bundle = new Bundle();
                    bundle.putString("link", "/prog/" + uri.getLastPathSegment());
                    openContent(null, 3, bundle);
                }else if (uri.getHost().equals(getString(R.string.ntv_host_sobytie))){
                    Bundle bundle = new Bundle();
                    bundle.putString("link", "/t/sobytie/" + uri.getLastPathSegment());
                    bundle.putInt("type", 2);
                    openContent(null, 5, bundle);
                }else if(uri.getHost().equals(getString(R.string.ntv_host_google))){
                    // google открыт url другим приложением через myApp://
//                    myApp://ntv/{news}/vesti_iranskaya_raketa_uletela_v_kosmos_podrobnee
//                    myApp://ntv/{programm}/olympiada_v_sochi_vstrecha_s_golovnym_geroem_olimpiady      
                    List<String> segments = uri.getPathSegments();
                    if (segments != null && segments.size() > 1 
                            && (segments.get(0).equals(getString(R.string.ntv_host_news))
                                    || segments.get(0).equals(getString(R.string.ntv_host_prog)))){
                        String newUrl = getString(R.string.ntv_scheme) + "://" + segments.get(0) + "/" + uri.getLastPathSegment();
                        Uri newUri = Uri.parse(newUrl);
                        L.e("GOOGLE, new uri is ", newUri);
                        // The flag is set before the recursive call, so the session counts as
                        // indexed from now on.
                        mIsGoogleAppIndexing = true;		
                        StatisticHelper.instance.sendGoogleIndexEvent(newUri.getHost(),newUri.getLastPathSegment());
                        openUri(newUri);
                    }
                }
            }catch(Exception e){
                L.e("error", e);
            }
        }
    }
	
	private boolean isGoogleIndexIntent(Intent intent) {
		boolean result = false;
		if (intent != null){
			Uri uri = intent.getData();
				// Only the data URI's host is checked. The intent's action is ignored.
				if (uri != null && uri.getHost().equals(getString(R.string.ntv_host_google))){
					result = true;
				}			
		}
		return result;
	}
}
