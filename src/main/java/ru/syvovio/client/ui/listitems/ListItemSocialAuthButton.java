/*
 * One clickable row in a list that shows a social network's icon, chosen by mType, in an active or
 * inactive form. getView inflates the row, or reuses a recycled row, and sets the icon. A click on
 * an inactive button opens ActivityAuth with the type, or reports an error message when there is
 * no network. An active button ignores clicks.
 */
package ru.syvovio.client.ui.listitems;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.ActivityAuth;
import ru.syvovio.client.ui.activities.IFragmentHelper;

public class ListItemSocialAuthButton extends ListItem implements View.OnClickListener {

	private int mType;
	private boolean mIsActive;

	public ListItemSocialAuthButton(IFragmentHelper fragmentHelper,  int type, boolean isActive) {
		super(fragmentHelper, null);
		mType = type;
		mIsActive = isActive;
	}

	@Override
	public int getType() {
		return 23;
	}
	
	@Override
	public View getView(LayoutInflater inflater, View convertView) {		
		// Only a freshly inflated view gets a new holder stored in its tag. A recycled convertView
		// must come from this same layout, because its tag is cast straight back to ViewHolder.
		ViewHolder holder;		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_auth_social_button, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any mType other than 0, 1, 2, 3 or 5 sets no image, so a recycled row would keep
		// whatever icon it showed before.
		switch(mType){
		case 1:
			holder.image.setImageResource(mIsActive ? R.drawable.ic_social_facebook_a_ : R.drawable.ic_social_facebook);			
			break;
		case 5:
			holder.image.setImageResource(mIsActive ? R.drawable.ic_social_odnoklassniki_a_ : R.drawable.ic_social_odnoklassniki);
			break;
		case 0:
			holder.image.setImageResource(mIsActive ? R.drawable.ic_social_twitter_a_ : R.drawable.ic_social_twitter);
			break;
		case 2:
			holder.image.setImageResource(mIsActive ? R.drawable.ic_social_vkontakte_a_ : R.drawable.ic_social_vkontakte);
			break;
		case 3:
			holder.image.setImageResource(mIsActive ? R.drawable.ic_social_google_a_ : R.drawable.ic_social_google);
			break;
		}
		// The listener is set on every call, because a recycled view may still point at the item
		// that used it before.
		convertView.setOnClickListener(this);		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView image;		
	}

	@Override
	public NtObject getObjectModel() {
		return null;
	}

	@Override
	public int compareTo(ListItem another) {
		// Always throws, so any sort of a list that holds this item fails.
		throw new IllegalAccessError("Please override method 'compareTo()' in " + getClass().getName());
	}

	@Override
	public void onClick(View v) {
		if (!mIsActive) {
			// When the network is down, message 1035 carries the localized error text to the
			// presenter, and no auth screen opens.
			if (!Settings.getInst().isNetworkActive()) {
				Presenter.getInst().sendViewMessage(
						1035,
						(String) getFragmentHelper().getActivity().getString(R.string.error_inet_connection));
			} else {
				Intent intent = new Intent(getFragmentHelper().getActivity(),
						ActivityAuth.class);
				intent.putExtra("type", mType);
				getFragmentHelper().getActivity().startActivity(intent);
			}
		}
	}

}
