/*
 * Shows the image at the URL held in the "value" argument inside a titleless dialog, with a
 * placeholder while loading, and closes when the view is tapped.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.cn.talvonia.taxtemplatebase.R;
import com.talvonia.imageloader.ImageLoader;

/**
 *	打开图片
 */
public class IMGShowDialogFragment extends DialogFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.fragment_photo,container);
		// Without arguments the URL is empty; when arguments exist, "value" must be present and
		// non-null because toString is called on it.
		String url = getArguments() != null ? getArguments().get("value").toString() : "";
		ImageLoader.getInstance().load(url)
			.placeholder(R.drawable.default_loading_icon)
			.into((ImageView)view.findViewById(R.id.iv_photo_area));
		view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				dismiss();
			}});
		return view;
	}
}
