package com.talvalia.myphototranslates.image;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组相册图片（名字 + 图片列表）
 */
public class ImageContent {
    public String name;
    public List<Image> imagelist = new ArrayList<>();

    public ImageContent() {
    }

    public ImageContent(String name, List<String> paths) {
        this.name = name;
        for (String path : paths) {
            imagelist.add(new Image(path));
        }
    }

    /** 适配器显示的列表，就是 imagelist 本身，顺序一致 **/
    public List<Image> getImageSets() {
        return imagelist;
    }

    public static class Image {
        public String path;

        public Image(String path) {
            this.path = path;
        }
    }
}
