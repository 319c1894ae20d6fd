/*
 * Shows a photo gallery full screen in a ViewPager, with a caption, a page counter and buttons for
 * close, share, previous and next. onCreate gets the gallery from a "link" extra, a parcelable
 * "data" extra or a single "key_image" photo. A link is sent to the Presenter as message 6, and
 * the answer comes back as message 7 in handleMessage. All three paths end in showPg, which stores
 * mPg, fills the adapter and selects the starting page. After that, onPageSelected updates the
 * counter, caption and analytics.
 */
package ru.syvovio.client.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncTouchImageView;
import ru.syvovio.client.model.network_old.value.nt.NtPhoto;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.view.PhotoGalleryItem;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.Utils;

public class ActivityPhotoGallery extends AppCompatActivity implements Constants, ViewPager.OnPageChangeListener {
  private ViewPager mViewPager;

  private TextView mTextDescription;

  private RelativeLayout mRelativeInfo;

  private AdapterPhotoGalleryConcrete mAdapter;

  private NtPhotoGallery mPg;

  private String mLink;

  private TextView mTextCountOf;

  private boolean mInfoShowed = true;

  private Animation mAnimationShow;

  private Animation mAnimationHide;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_gallery_fullscreen);
    mRelativeInfo = (RelativeLayout) findViewById(R.id.relative_info);
    mViewPager = (ViewPager) findViewById(R.id.pager);
    mTextCountOf = (TextView) findViewById(R.id.text_count_of);
    mTextDescription = (TextView) findViewById(R.id.text_description);

    findViewById(R.id.button_close).setOnClickListener(view -> finish());
    // The share uses the image of the current page. Any failure, such as mPg still being null
    // while a linked gallery loads, is swallowed, so the tap does nothing.
    findViewById(R.id.button_share).setOnClickListener(view -> {
      try {
        String img = mPg.getPhotos().get(mViewPager.getCurrentItem()).getImg();
        Utils.share(this, mPg.getTitle(), img, mPg.getScreenName());
      } catch (Throwable t) {
      }
    });
    // Previous and next wrap around through calculateItemIndex.
    findViewById(R.id.button_prev).setOnClickListener(view -> {
      mViewPager.setCurrentItem(calculateItemIndex(mViewPager, false), true);
    });
    findViewById(R.id.button_next).setOnClickListener(view -> {
      mViewPager.setCurrentItem(calculateItemIndex(mViewPager, true), true);
    });
    Linkify.addLinks(mTextDescription, Linkify.WEB_URLS);
    mTextDescription.setMovementMethod(LinkMovementMethod.getInstance());
    // The adapter is attached with an empty list, so the pager shows no pages until showPg
    // supplies photos.
    if (mAdapter == null) {
      mAdapter = new AdapterPhotoGalleryConcrete();
    }
    mViewPager.setAdapter(mAdapter);
    mViewPager.addOnPageChangeListener(this);

    mLink = getIntent().getStringExtra("link");
    // A non-empty link takes priority over the parcelable extras. The activity subscribes before
    // sending so that the reply can reach handleMessage.
    if (!TextUtils.isEmpty(mLink)) {
      Presenter.getInst().subscribe(this);
      // Request the gallery by link; the result arrives in handleMessage
      Presenter.getInst().sendModelMessage(6, mLink);
    } else {
      NtPhotoGallery pg = getIntent().getExtras().getParcelable("data");
      if (pg != null) {
        showPg(pg);
      } else {
        // When "data" is absent, the single "key_image" photo is wrapped into a one-photo gallery.
        NtPhoto photo = getIntent().getExtras().getParcelable("key_image");
        showPg(new NtPhotoGallery(photo));
      }
    }
    mAnimationHide = AnimationUtils.loadAnimation(this, R.anim.pg_hide);
    mAnimationShow = AnimationUtils.loadAnimation(this, R.anim.pg_show);
    mAnimationHide.setAnimationListener(mAnimationListener);
    mAnimationShow.setAnimationListener(mAnimationListener);
  }

  /**
   * The panel becomes visible when the show animation starts and gone only when the hide animation
   * ends, so it stays on screen while it fades out.
   */
  private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {
      if (animation.equals(mAnimationShow)) {
        mRelativeInfo.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (animation.equals(mAnimationHide)) {
        mRelativeInfo.setVisibility(View.GONE);
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mViewPager.removeOnPageChangeListener(this);
    Presenter.getInst().unsubscribe(this);
  }

  private void showPg(NtPhotoGallery pg) {
    mPg = pg;
    // The starting page comes from the "position" extra, which Bundle.getInt reads as 0 when it is
    // missing.
    int position = getIntent().getExtras().getInt("position");
    mAdapter.putData(pg.getPhotos());
    mViewPager.setCurrentItem(position);
    mTextCountOf.setVisibility(View.VISIBLE);
    // Selecting page 0 on a fresh pager does not change the current item, so no selection callback
    // arrives. The callback is called directly to fill in the counter and caption.
    if (position == 0) {
      onPageSelected(position);
    }
  }

  /**
   * Only message 7 whose "link" equals mLink is shown. Replies for other links and any other
   * message codes return false.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 7:
        String link = (String) msg.getData().get("link");
        if (link != null && link.equals(mLink)) {
          showPg((NtPhotoGallery) msg.obj);
          return true;
        } else {
          return false;
        }
      default:
        return false;
    }
  }

  private class AdapterPhotoGalleryConcrete extends PagerAdapter {
    private List<NtPhoto> mData = new ArrayList<>();

    /**
     * A null list is ignored and the previous data is kept. Otherwise the given list is stored as
     * is, without a copy.
     */
    public void putData(List<NtPhoto> data) {
      if (data == null) {
        return;
      }
      mData = data;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return mData.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
      // Each page inflates a new PhotoGalleryItem and ties its image tap to showOrHideInfo. The
      // page view is also the key object, which is why isViewFromObject compares the two directly.
      PhotoGalleryItem item = (PhotoGalleryItem) getLayoutInflater().inflate(R.layout.item_gallery_photo, null);
      item.putPhoto(mData.get(position));
      ((AsyncTouchImageView) item.findViewById(R.id.image_item)).setOnPhotoTapListener((view, x, y) -> showOrHideInfo());
      container.addView(item);
      return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

  }

  /**
   * With 5 pages, next from 4 gives 0, previous from 0 gives 4 and next from 2 gives 3. The index
   * is read from mViewPager, not from vp.
   */
  private int calculateItemIndex(ViewPager vp, boolean next) {
    int currentItem = mViewPager.getCurrentItem();
    final int length = mViewPager.getAdapter().getCount();
    boolean incement = next;
    if (incement) {
      if (currentItem < length - 1) {
        currentItem++;
      } else {
        currentItem = 0;
      }
    } else {
      if (currentItem == 0) {
        currentItem = length - 1;
      } else {
        currentItem--;
      }
    }
    return currentItem;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // The counter is set before the guards below, with a one-based index, so the first of five
    // pages passes 1 and 5.
    mTextCountOf.setText(getString(R.string.photo_count_of, position + 1, mViewPager.getAdapter().getCount()));
    if (mPg == null || mPg.getPhotos().isEmpty()) {
      return;
    }
    if (mPg.getPhotos().get(position) == null) {
      return;
    }
    NtPhoto photo = mPg.getPhotos().get(position);
    if (photo == null) {
      return;
    }
    // The caption is the author plus a space, then the source. Html.fromHtml(...).toString() turns
    // any markup into plain text.
    StringBuilder textDescription = new StringBuilder();
    if (photo.getImageAuthor() != null) {
      textDescription.append(photo.getImageAuthor());
      textDescription.append(" ");
    }
    if (photo.getImageSource() != null) {
      textDescription.append(photo.getImageSource());
    }
    // An empty author and source clear the caption.
    if (textDescription.length() > 0) {
      mTextDescription.setText(Html.fromHtml(textDescription.toString()).toString());
    } else {
      mTextDescription.setText("");
    }
    // For screen name S, viewing the second page logs "S/Photo2". An empty screen name skips
    // logging.
    if (!mPg.getScreenName().isEmpty()) {
      Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(mPg.getScreenName() + "/Photo" + (position + 1)));
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  private void showOrHideInfo() {
    // clearAnimation stops any running animation first, so a quick second tap reverses the panel
    // at once. The flag flips immediately rather than when the animation ends.
    mRelativeInfo.clearAnimation();
    if (mInfoShowed) {
      mRelativeInfo.startAnimation(mAnimationHide);
      mInfoShowed = false;
    } else {
      mRelativeInfo.startAnimation(mAnimationShow);
      mInfoShowed = true;
    }
  }
}
