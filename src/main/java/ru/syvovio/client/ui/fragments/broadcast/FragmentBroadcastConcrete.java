/*
 * Shows one program's page: it picks a program link from the arguments, asks the Presenter for it
 * with message 8, and builds the list once the case 9 reply for that same link arrives. The
 * arguments hold either a single "link" deep link or a "data" list of links with a "position".
 * updateViews turns each program menu into a row that opens a sub-screen. When the parsed "link"
 * argument names a menu type and id that match a menu, it also opens that screen at once. The
 * favorite and share footer stays hidden until mCurrentProgram is set. Presenter subscription runs
 * from onCreate to onDestroy, and the favorite listener from onCreateView to onDestroyView.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.util.Pair;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.data.network.data.ContentType;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtArchive;
import ru.syvovio.client.model.network_old.value.nt.NtFaceContainer;
import ru.syvovio.client.model.network_old.value.nt.NtNewsContainer;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.model.network_old.value.nt.NtText;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.model.network_old.value.nt.NtVideoGallery;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.news.items.ListItemTagMap;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.app_links.AppLinksHelper;

public class FragmentBroadcastConcrete extends BaseFragment implements OnFavoriteEventListener, PullToRefreshBase.OnRefreshListener2<AmazingListView> {
	/**
	 * Program links the fragment can step through; only the entry at mPosition is ever requested.
	 */
	private List<String> mLinkList = null;
	/**
	 * -1 means the arguments have not been read yet, so a recreated view keeps the position and
	 * link list already chosen.
	 */
	private int mPosition = -1;
	private PullToRefreshAmazingListView mPullToRefresh;
	private ListItemAdapter mAdapter;
	private ImageButton mButtonFavorite;
	private ImageButton mButtonShare;
	/**
	 * Null until a matching case 9 reply arrives; while null, onCreateView sends a new request.
	 */
	private NtProgram mCurrentProgram = null;
	private View mViewFooter;
	/**
	 * mLinkParams and mLinkType come from AppLinksHelper.parseTarget in updateViews; -1 matches
	 * none of the types 1, 2, 3, 4, 6 or 7 checked there.
	 */
	private Map<String, String> mLinkParams;
	private int mLinkType = -1;
	/**
	 * mArchivedIssueLink is set only for links ending in a "video" segment, and internalLink only
	 * for links that have an "internal" segment.
	 */
	private String mArchivedIssueLink, internalLink;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.e("onCreateView");
		View root = inflater.inflate(R.layout.fragment_broadcast_concrete, container, false);

		mButtonFavorite = root.findViewById(R.id.button_favorite);
		mButtonShare = root.findViewById(R.id.button_share);
		mViewFooter = root.findViewById(R.id.linear_footer);

		String title = getStringFromArgument("title");
		if (title == null){
			title = getString(R.string.title_program);
		}

		setTitle(title);
		mPullToRefresh = root.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(root.findViewById(android.R.id.empty));
		// mAdapter already exists here because onCreate runs before onCreateView.
		mPullToRefresh.setAdapter(mAdapter);

		mPullToRefresh.setOnRefreshListener(this);

		// Both click handlers read mCurrentProgram; the footer holding these buttons is made
		// visible only after it has been set.
		mButtonFavorite.setOnClickListener(v -> Injector.INSTANCE.appComponent().favoriteManager().addOrRemoveProgram(this, mCurrentProgram.getShortcat(), mCurrentProgram.getScreenName(), null));

		mButtonShare.setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(), mCurrentProgram.getTitle(), mCurrentProgram.getShareLink(), mCurrentProgram.getScreenName()));

		if (mPosition == -1) {
			String link = getStringFromArgument("link");
			if (link != null){
				if(checkInternal(link)){
					internalLink = link;
				}

				// Deep-link path: a one-element list at position 0, with pull-to-refresh off
				// because there is nothing to step to.
				mPosition = 0;
				mLinkList = new ArrayList<>();
				String chekedLinks = getRootLink(link);
				mArchivedIssueLink = getConcreteVideoLink(link);
				mLinkList.add(chekedLinks);
				mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				// List path: position and the "data" string list come from the arguments.
				mPosition = getIntFromArgument("position");
				Bundle bundle = getBundleArguments();
				if (bundle != null) {
					mLinkList = bundle.getStringArrayList("data");
				}
			}
		}

		if (mCurrentProgram == null) {
			// Checks that mPosition is a valid index before requesting; with an empty or missing
			// list nothing is sent and the page stays empty.
			if (null != mLinkList && mLinkList.size() > 0 && mPosition < mLinkList.size()) {
				Presenter.getInst().sendModelMessage(8, mLinkList.get(mPosition));
			}
		}

		setFooterEnabled(mCurrentProgram != null);

		Injector.INSTANCE.appComponent().favoriteManager().addOnFavoriteEventListener(this);
		return root;
	}

	/**
	 * Keeps only the second path segment, so "/prog/abc/m12/o34/video" becomes "/prog/abc/"; links
	 * with fewer than two segments are returned unchanged.
	 */
	private String getRootLink(String link) {
		String retLink = link;
		List<String> pathSegments = Uri.parse(link).getPathSegments();

		if(pathSegments.size() >= 2){
			retLink = "/prog/" + pathSegments.get(1) + "/";
		}

		return retLink;
	}

	/**
	 * Needs at least five segments ending in "video": "/prog/abc/m12/o34/video" gives
	 * "/prog/abc/archive/12/issue/34/", with every "m" removed from the third segment and every
	 * "o" from the fourth. Any other shape gives null.
	 */
	private String getConcreteVideoLink(String link) {
		String retLink = null;
		List<String> pathSegments = Uri.parse(link).getPathSegments();
		if(pathSegments.size() >= 5 && pathSegments.get(pathSegments.size() - 1).equals("video")){
			retLink = "/prog/" + pathSegments.get(1) +
					"/archive/" + pathSegments.get(2).replace(("m"), "") + "/issue/" +
					pathSegments.get(3).replace("o", "") + "/";
		}

		return retLink;
	}

	/**
	 * True only if some path segment equals "internal" exactly, e.g. "/x/internal/y" but not
	 * "/x/internal-y".
	 */
	private Boolean checkInternal(String link) {
		boolean retBoolean = false;
		List<String> pathSegments = Uri.parse(link).getPathSegments();
		for (String paths: pathSegments) {
			if(paths.equals("internal")){
				retBoolean = true;
				break;
			}
		}

		return retBoolean;
	}

	private void setFooterEnabled(boolean enabled){
		mViewFooter.setVisibility(enabled ? View.VISIBLE:View.GONE);
	}

	/**
	 * Resets the screen and requests the link at mPosition. mCurrentProgram keeps the previous
	 * program until the reply replaces it in handleMessage.
	 */
	private void updateItem() {
		setTitle(R.string.title_program);
		mAdapter.clear();
		setFooterEnabled(false);
		Presenter.getInst().sendModelMessage(8, mLinkList.get(mPosition));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.e("onCreate");
		// Subscribing here lets replies reach handleMessage even before the view exists.
		Presenter.getInst().subscribe(this);
		if (mAdapter == null) {
			mAdapter = new ListItemAdapter(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		L.e("onDestroy");
		Presenter.getInst().unsubscribe(this);
		mPullToRefresh = null;
		mAdapter = null;
		mViewFooter = null;
		mButtonShare = null;
		super.onDestroy();
	}

	/**
	 * Called from updateViews, so once a program is shown both pull directions are off.
	 */
	private void checkCanPull(){
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		mAdapter.clear();
		// Steps back one entry; at position 0 the same program is reloaded.
		if(mPosition > 0){
			mPosition--;
		}

		updateItem();

		// Posting defers onRefreshComplete until after this callback has returned.
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		// Clamped at the last index: with three links, position 2 stays 2 and that program is
		// reloaded.
		if(mPosition < mLinkList.size() - 1) {
			mPosition++;
		}
		updateItem();

		refreshView.post(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 9:
				if (msg.getData() == null) {
					return false;
				}

				if (mLinkList == null) {
					return false;
				}

				String link = msg.getData().getString("link");

				// Relies on mPosition being a valid index into mLinkList.
				String currentLink = mLinkList.get(mPosition);
				if (link != null && currentLink != null) {
					if (link.equals(currentLink)) {
						NtProgram program = (NtProgram) msg.obj;
						if(null == program){
							loadingFail();
						}
						else{
							Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(program.getScreenName(), program.getTitle(), getFromFavorites(), getFromPush()));
							mCurrentProgram = program;
							setFooterEnabled(true);
							setTitle(mCurrentProgram.getTitle() == null ? getString(R.string.title_program) : mCurrentProgram.getTitle());
							updateViews();
						}
						return true;
					}

					return true;
				}
				break;

			case 25:
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", (NtVideo) msg.obj);
				getFragmentHelper().openScreen(this, Screen.VIDEO_CONCRETE, bundle);

				return true;
			default:
				break;
		}

		return false;
	}

	/**
	 * Returns null when the link has no "id" parameter. The comparisons below match this Long
	 * against each section's id by value.
	 */
	private Long getIdFromLinkParams(){
		if(mLinkParams != null && mLinkParams.containsKey("id")){
			String id = mLinkParams.get("id");
			if(id != null) {
				// A non-numeric "id" makes Long.parseLong throw NumberFormatException.
				return Long.parseLong(id);
			}
		}

		return null;
	}

	/**
	 * Checks for null before unboxing, so a missing id never matches: null against 5 gives false,
	 * and 5L against 5 gives true.
	 */
	private static boolean idMatches(Long linkId, long id) {
		return linkId != null && linkId == id;
	}

	private void updateViews() {
		// The deep link is parsed again on every call, so each reload can trigger the matching
		// auto-open again.
		String link = getStringFromArgument("link");
		if(link != null) {
			Pair<HashMap<String, String>, Integer> params = AppLinksHelper.INSTANCE.parseTarget(link);
			if (params != null) {
				mLinkType = params.second;
				mLinkParams = params.first;
			}
		}

		checkCanPull();
		List<ListItem> data = new ArrayList<>();
		// The header always comes first. The announce row is added only when the announce has
		// videos.
		ListItemBroadcastHeader header = new ListItemBroadcastHeader(getFragmentHelper(), this, mCurrentProgram);
		data.add(header);

		if(mCurrentProgram.getAnnounce() != null && !mCurrentProgram.getAnnounce().getVideos().isEmpty()){
			ListItemAnnounce announce = new ListItemAnnounce(getFragmentHelper(), this, mCurrentProgram.getAnnounce());
			data.add(announce);
		}

		// Each menu type gets one row whose click opens its screen. When mLinkType and the id from
		// the link match the menu, that screen also opens right away, using the same bundle as the
		// row.
		for (Pair<NtProgram.MenusType, Object> menu : mCurrentProgram.getMenus()) {
			//Текст
			if (menu.first == NtProgram.MenusType.TEXT || menu.first == NtProgram.MenusType.ABOUT || menu.first == NtProgram.MenusType.PROMO) {
				NtText text = (NtText) menu.second;
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", text);
				bundle.putString("br_image", mCurrentProgram.getPreviewImg());
				bundle.putString("br_title", mCurrentProgram.getTitle());
				bundle.putBoolean("br_is_promo", menu.first == NtProgram.MenusType.PROMO);

				ListItemBroadcastMenu element = new ListItemBroadcastMenu(text.getTitle(), view -> getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.BROADCAST_TEXT, bundle));
				data.add(element);

				if(mLinkType == 1 && idMatches(getIdFromLinkParams(), ((NtText) menu.second).getId())){
					getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.BROADCAST_TEXT, bundle);
				}
			}

			//Новости
			if (menu.first == NtProgram.MenusType.NEWS) {
				NtNewsContainer news = (NtNewsContainer) menu.second;

				// News rows are added only when the container has at least one news item;
				// otherwise the type 2 auto-open is skipped too.
				if(news != null && !news.getNews().isEmpty()) {
					Bundle bundle = new Bundle();
					bundle.putString("link", news.getLink());
					bundle.putInt("type", 4);
					bundle.putString("br_image", mCurrentProgram.getPreviewImg());
					bundle.putString("br_title", mCurrentProgram.getTitle());

					ListItemBroadcastMenu element = new ListItemBroadcastMenu(news.getTitle(), view -> {
						Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(news.getScreenName()));
						getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.NEWS_LIST, bundle);
					});
					data.add(element);

					if(mLinkType == 2 && idMatches(getIdFromLinkParams(), ((NtNewsContainer) menu.second).getId())){
						Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(news.getScreenName()));
						getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.NEWS_LIST, bundle);
					}
				}
			}

			//Лица
			if (menu.first == NtProgram.MenusType.FACES) {
				NtFaceContainer faceList = (NtFaceContainer) menu.second;
				// The bundle is filled at click time, so one shared instance serves both the row
				// click and the type 6 auto-open.
				Bundle bundle = new Bundle();

				if(null != faceList){
					ListItemBroadcastMenu element = new ListItemBroadcastMenu(faceList.getTitle(), view -> {
						// A team with exactly one member opens that member's face screen directly
						// instead of the list.
						if (faceList.getEmployee().size() == 1) {
							bundle.putParcelable("data", faceList.getEmployee().get(0));
							getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.FACE_CONCRETE, bundle);
							return;
						}

						bundle.putParcelable("data", faceList);
						bundle.putString("br_image", mCurrentProgram.getPreviewImg());
						bundle.putString("br_title", mCurrentProgram.getTitle());
						getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.BROADCAST_FACE_LIST, bundle);
					});
					data.add(element);

					if(mLinkType == 6){
						String teamId = mLinkParams.get("team_id");
						String memberId = mLinkParams.get("member_id");

						// Type 6 compares "team_id" with the container's ids string. "member_id"
						// is passed on as "team_member", which FragmentBroadcastFaces uses to open
						// that member.
						if(teamId != null && teamId.equals(((NtFaceContainer)menu.second).getIds())){
							if (faceList.getEmployee().size() == 1) {
								bundle.putParcelable("data", faceList.getEmployee().get(0));
								getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.FACE_CONCRETE, bundle);
								// Moves to the next menu once the single member's screen has been
								// opened.
								continue;
							}

							bundle.putParcelable("data", faceList);
							bundle.putString("br_image", mCurrentProgram.getPreviewImg());
							bundle.putString("br_title", mCurrentProgram.getTitle());
							bundle.putString("team_member", memberId);
							getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.BROADCAST_FACE_LIST, bundle);
						}
					}
				}
			}

			//Фото
			if (menu.first == NtProgram.MenusType.PHOTO_GALLERY) {
				NtPhotoGallery photoGallery = (NtPhotoGallery) menu.second;
				// Null galleries and archives are skipped without adding a row.
				if(photoGallery == null){
					continue;
				}

				Bundle bundle = new Bundle();
				bundle.putString("link", photoGallery.getLink());
				bundle.putString("br_image", mCurrentProgram.getPreviewImg());
				bundle.putString("br_title", mCurrentProgram.getTitle());

				ListItemBroadcastMenu element = new ListItemBroadcastMenu(photoGallery.getTitle(), view -> getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.PHOTO_GALLERY_CONCRETE, bundle));
				data.add(element);

				if(mLinkType == 7 && idMatches(getIdFromLinkParams(), ((NtPhotoGallery) menu.second).getId())){
					getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.PHOTO_GALLERY_CONCRETE, bundle);
				}
			}

			//Видео
			if (menu.first == NtProgram.MenusType.VIDEO_GALLERY) {
				NtVideoGallery videoList = (NtVideoGallery) menu.second;
				if(videoList == null){
					continue;
				}

				Bundle bundle = new Bundle();
				bundle.putParcelable("data", videoList);
				bundle.putString("br_image", mCurrentProgram.getPreviewImg());
				bundle.putString("br_title", mCurrentProgram.getTitle());

				ListItemBroadcastMenu element = new ListItemBroadcastMenu(videoList.getTitle(), view -> getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.VIDEO_GALLERY, bundle));
				data.add(element);

				if(mLinkType == 4 && idMatches(getIdFromLinkParams(), ((NtVideoGallery) menu.second).getId())){
					getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.VIDEO_GALLERY, bundle);
				}
			}

			//Все выпуски
			if (menu.first == NtProgram.MenusType.ARCHIVE) {
				NtArchive archive = (NtArchive) menu.second;
				if(archive == null){
					continue;
				}

				Bundle bundle = new Bundle();
				bundle.putString("link", archive.getLink());
				bundle.putString("br_image", mCurrentProgram.getPreviewImg());
				bundle.putString("br_title", mCurrentProgram.getTitle());

				ListItemBroadcastMenu element = new ListItemBroadcastMenu(archive.getTitle(), view -> getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.ISSUES_LIST, bundle));
				data.add(element);

				if(mLinkType == 3 && idMatches(getIdFromLinkParams(), ((NtArchive) menu.second).getId())){
					getFragmentHelper().openScreen(FragmentBroadcastConcrete.this, Screen.ISSUES_LIST, bundle);
				}
			}
		}

		// The tag map is always appended as the last row.
		ListItemTagMap itemTagMap = new ListItemTagMap(getFragmentHelper(), this, mCurrentProgram.getTags());
		data.add(itemTagMap);

		mAdapter.setData(data);

		// The button stays disabled until the asynchronous favorite check answers and sets the
		// right icon.
		mButtonFavorite.setEnabled(false);
		Injector.INSTANCE.appComponent().favoriteManager().checkProgramIsFavorite(mCurrentProgram.getShortcat(), isFavorite -> {
			mButtonFavorite.setEnabled(true);
			mButtonFavorite.setImageResource(isFavorite ? R.drawable.ic_favorites_a_16dp : R.drawable.ic_favorites_16dp);
		});

		// An archived issue link takes precedence, and the internal link is opened only when there
		// is none.
		if(mArchivedIssueLink != null){
			Presenter.getInst().sendModelMessage(24, mArchivedIssueLink);
		}
		else if(internalLink != null) {
			String defaultBrowser = null;
			// Resolves the default handler for a bare http URI to choose the browser package. When
			// no default is set, the system chooser reports package "android" and a fixed browser
			// package is used instead.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
			try {
				ResolveInfo resolveInfo = getContext().getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
				defaultBrowser = resolveInfo.activityInfo.packageName;
				if (defaultBrowser == null || defaultBrowser.equals("android")) {
					defaultBrowser = "com.android.chrome";
				}

				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(internalLink));
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				browserIntent.setPackage(defaultBrowser);

				try {
					startActivity(browserIntent);
				} catch (ActivityNotFoundException notFound) {
					// If the chosen package cannot handle the intent, the retry without a package
					// lets any matching activity open it.
					browserIntent.setPackage(null);
					startActivity(browserIntent);
				}
			} catch (NullPointerException ex) {
				Log.d("BroadcastConcrete", ex.getMessage());
			}
		}
	}

	@Override
	public void onFavoriteAdded(ContentType favoriteType, long oid) {
		// Updates the icon only when the event concerns the program on screen.
		if(mCurrentProgram != null && mCurrentProgram.getId() == oid){
			mButtonFavorite.setImageResource(R.drawable.ic_favorites_a_16dp);
		}
	}

	@Override
	public void onFavoriteDeleted(ContentType favoriteType, long oid) {
		if(mCurrentProgram != null && mCurrentProgram.getId() == oid){
			mButtonFavorite.setImageResource(R.drawable.ic_favorites_16dp);
		}
	}

	@Override
	public Screen getFragmentType() {
		return Screen.BROADCAST_CONCRETE;
	}

	@Override
	public void onDestroyView() {
		// Matches the registration made in onCreateView, so each view registers the listener once.
		Injector.INSTANCE.appComponent().favoriteManager().removeOnFavoriteEventListener(this);
		super.onDestroyView();
	}
}
