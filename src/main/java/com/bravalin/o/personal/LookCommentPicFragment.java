/*
 * Shows one full-screen image per pager page. getInstance stores the image path in the fragment
 * arguments, and onCreateView reads it back and hands it to GlideUtil with a placeholder drawable.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravalin.o.R;
import com.bravalin.o.utils.GlideUtil;

/**
 * 看大图的一页：LookCommentPicActivity 的翻页器每页一个，整屏显示一张图片（地址由 getInstance 传入）。
 */
public class LookCommentPicFragment extends Fragment {

    private static final String KEY_IMAGE_PATH = "key_image_path_look_comment_pic";

    /**
     * The path is kept in the arguments rather than a field, so the framework restores it when the
     * fragment is recreated.
     */
    public static Fragment getInstance(String path) {
        LookCommentPicFragment fragment = new LookCommentPicFragment();
        Bundle args = new Bundle();
        args.putString(KEY_IMAGE_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_look_comment_pic, container, false);
        ImageView ivPic = (ImageView) root.findViewById(R.id.iv_pic_fragment_look_comment_pic);
        // Missing arguments give a null path, which is still passed to GlideUtil together with the
        // placeholder.
        String path = getArguments() == null ? null : getArguments().getString(KEY_IMAGE_PATH);
        GlideUtil.loadPic(this, path, ivPic, R.drawable.pic_smallpicplaceholder);
        return root;
    }
}
