/*
 * Shows a URL's image in an ImageView, using a soft-referenced in-memory cache when possible and
 * otherwise starting an ImageFetchTask. Tasks are kept in taskMap by URL, so a repeat request for
 * a URL already in flight starts nothing new, and removeTask drops the entry. download performs
 * the blocking fetch.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public final class ImageDownloader {
    HashMap<String, ImageFetchTask> taskMap = new HashMap<String, ImageFetchTask>();
    /**
     * Soft references let the system reclaim cached drawables under memory pressure, so a present
     * entry can still yield null from get().
     */
    Map<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

    // 从任务缓存中移除该url对应的任务
    static void removeTask(ImageDownloader downloader, String url) {
        // Does nothing when url is null or has no registered task.
        if (url != null && downloader.taskMap != null
                && downloader.taskMap.get(url) != null) {
            downloader.taskMap.remove(url);
        }
    }

    public final void loadImage(String imgUrl, ImageView imageView,
            ShareImageListener listener, Activity activity) {

        // A null imgUrl is allowed by HashMap and simply misses the cache.
        SoftReference<Drawable> drawableRef = drawableCache.get(imgUrl);

        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }

        if (imgUrl != null) {
            ImageFileNames.getInstance();
            ImageFileNames.imageFileName(imgUrl);
        }

        // 此处先查询内存是为了加快图片显示速度
        if (drawableRef != null && imageView != null && drawable != null
                && imgUrl.equals(imageView.getTag())) {
            /* 在加载图片前先判断当前列表项中的ImageView的tag标记是否是自己需要加载的图片url，如果不是则不再执行加载工作 */
            if (drawable != null) {
                // On a cache hit the drawable is shown only if the view's tag still equals imgUrl,
                // so a view reused for another URL is left alone.
                imageView.setBackgroundDrawable(drawable);
            }
        } else if (imageView != null && imgUrl != null
                && imgUrl.equals(imageView.getTag())) {
            // In this branch the tag equals imgUrl, so oldUrl is imgUrl, and a task already
            // registered for that URL prevents a second start.
            boolean shouldLoadOver = true;
            if (imageView != null) {
                String oldUrl = (String) imageView.getTag();
                ImageFetchTask oldTask = null;
                if (taskMap != null) {
                    oldTask = taskMap.get(oldUrl);
                }
                if (oldTask != null) {
                    shouldLoadOver = false;
                }
            }

            if (imgUrl != null && shouldLoadOver) {
                ImageFetchTask task = new ImageFetchTask(this, imgUrl,
                        imageView, listener, activity);
                if (imageView != null) {
                    Log.i("ImageDownloader", "执行MyAsyncTask --> "
                            + ImageFileNames.count);
                    // count is a shared running total of started tasks, logged before each start.
                    ImageFileNames.count++;
                    task.execute();// 执行获取图片的任务
                    taskMap.put(imgUrl, task);// 并将任务添加到缓存
                }
            }
        }
    }

    /** Fetches the image at url, or null when it cannot be had. */
    public final Drawable download(String url) {
        try {
            java.io.InputStream in = new java.net.URL(url).openStream();
            try {
                // The stream is closed even when decoding throws. A malformed URL or any other
                // IOException from opening, reading or closing gives null.
                return Drawable.createFromStream(in, url);
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
