/*
 * Shows a tutorial made of a ViewPager of screenshots from a resource array, a page indicator, and
 * a header of category, description and icon that follows the page. Each page selection runs
 * applyPageAnim, which fades the header out, calls applyPage to load that page's text and icon
 * from three resource arrays, and fades it back in. applyPageAnim uses the animator sets built by
 * initAnimation, so initAnimation must run before the first page change. The close button finishes
 * the hosting activity.
 */
package ru.syvovio.client.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.view.PageIndicator;
import ru.syvovio.client.utils.L;

public class FragmentTutorial extends BaseFragment {

	private ViewPager mViewPager;
	private TextView mTextCategory;
	private TextView mTextDescription;
	private ImageView mImageIcon;

	/**
	 * Fade-out set: the icon first, then the category and description together.
	 */
	AnimatorSet mAnimSetFade;
	ObjectAnimator mAnimIconFade, mAnimTextCatFade, mAnimTextDescFade;

	/**
	 * Fade-in set: the category and description together, then the icon.
	 */
	AnimatorSet mAnimSetUnfade;
	ObjectAnimator mAnimIconUnfade, mAnimTextCatUnfade, mAnimTextDescUnfade;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tutorial, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mViewPager = $(R.id.pager);
		mTextCategory = $(R.id.text_category);
		mTextDescription = $(R.id.text_description);
		mImageIcon = $(R.id.image_icon);

		mViewPager.setAdapter(new TutorialAdapter(getContext()));
		((PageIndicator) $(R.id.page_indicator)).setViewPager(mViewPager);

		mViewPager.addOnPageChangeListener(mPagerListener);

		// The whole screen forwards touches to the pager, so a swipe over the header also turns
		// pages.
		view.setOnTouchListener(mTouchListener);

		// Fills the header for the first page directly, without animation.
		applyPage(0);

		$(R.id.button_close).setOnClickListener(v -> getActivity().finish());

		initAnimation();
	}

	// Forwards touches on the whole screen to the pager
	private final View.OnTouchListener mTouchListener = (v, event) -> mViewPager.dispatchTouchEvent(event);

    private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg) { }

		@Override
		public void onPageScrolled(int arg, float arg1, int arg2) { }

		@Override
		public void onPageSelected(int arg) {
            applyPageAnim(arg);
		}
	};

	private void initAnimation() {
		mAnimSetFade = new AnimatorSet();
		mAnimSetUnfade = new AnimatorSet();

		mAnimIconFade = ObjectAnimator.ofFloat(mImageIcon, "alpha", 1f, 0f);
		mAnimTextCatFade = ObjectAnimator.ofFloat(mTextCategory, "alpha", 1f, 0f);
		mAnimTextDescFade = ObjectAnimator.ofFloat(mTextDescription, "alpha", 1f, 0f);

		mAnimIconUnfade = ObjectAnimator.ofFloat(mImageIcon, "alpha", 0f, 1f);
		mAnimTextCatUnfade = ObjectAnimator.ofFloat(mTextCategory, "alpha", 0f, 1f);
		mAnimTextDescUnfade = ObjectAnimator.ofFloat(mTextDescription, "alpha", 0f, 1f);

		mAnimSetFade.play(mAnimTextCatFade);
		mAnimSetFade.play(mAnimTextDescFade).with(mAnimTextCatFade);
		// before() makes the icon fade finish before the two text fades begin, so the texts start
		// fading only once the icon is fully transparent.
		mAnimSetFade.play(mAnimIconFade).before(mAnimTextCatFade);

		mAnimSetUnfade.play(mAnimTextCatUnfade);
		mAnimSetUnfade.play(mAnimTextDescUnfade).with(mAnimTextCatUnfade);
		mAnimSetUnfade.play(mAnimIconUnfade).after(mAnimTextCatUnfade);
		// Started at once so the header fades in, from alpha 0 to 1, when the screen first
		// appears.
		mAnimSetUnfade.start();
	}


    private class TutorialAdapter extends PagerAdapter {

		private TypedArray mScreens;
		/**
		 * The count comes from an integer resource rather than from the array length, so the two
		 * resources must agree for every position to have a screenshot.
		 */
		private int mPageCount;

		public TutorialAdapter(Context context) {
			mPageCount = context.getResources().getInteger(R.integer.tutorial_page_count);
			mScreens = context.getResources().obtainTypedArray(R.array.tutorial_screens);
		}

		@Override
		public int getCount() {
			return mPageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.pager_item_tutorial, null);
			((ImageView) view.findViewById(R.id.imageView)).setImageDrawable(mScreens.getDrawable(position));
			container.addView(view);
			L.e(view, view.getLayoutParams());
			// The page view itself is the key object, which isViewFromObject checks by identity.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The root of the page layout must be a LinearLayout for this cast to succeed.
			container.removeView((LinearLayout) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private void applyPage(int pos) {
		// Any failure, such as an index beyond an array, is ignored, and the header keeps the
		// previous page's content.
		try {

			TypedArray arrCategory = getResources().obtainTypedArray(R.array.tutorial_categories);
			TypedArray arrDescriptions = getResources().obtainTypedArray(
                    R.array.tutorial_descriptions);
			TypedArray arrIcons = getResources().obtainTypedArray(R.array.tutorial_icons);

			mTextCategory.setText(arrCategory.getString(pos));
			// The same position indexes all three arrays, so their entries must line up page by
			// page.
			mTextDescription.setText(arrDescriptions.getString(pos));
			mImageIcon.setImageDrawable(arrIcons.getDrawable(pos));

		} catch (Exception ignored) { }

	}

	private void applyPageAnim(final int position) {
		// Listeners are removed before end(), so ending an unfinished fade does not apply the page
		// it was started for; only the newest position gets applied.
		mAnimSetFade.removeAllListeners();

		if (mAnimSetFade.isStarted() || mAnimSetFade.isRunning()) {
			mAnimSetFade.end();
			mAnimSetFade.cancel();
		}

		// Ending an unfinished fade-in leaves the header fully visible before the new fade-out
		// starts from alpha 1.
		if (mAnimSetUnfade.isStarted() || mAnimSetUnfade.isRunning()) {
			mAnimSetUnfade.end();
			mAnimSetUnfade.cancel();
		}

		mAnimSetFade.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) { }

			@Override
			public void onAnimationRepeat(Animator arg0) { }

			@Override
			public void onAnimationCancel(Animator arg0) { }

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The header content is swapped only while it is invisible, then faded back in.
				applyPage(position);
				mAnimSetUnfade.start();
			}
		});

		mAnimSetFade.start();
	}

}
