package com.briritor.cars;

/**
 * The attribute arrays the custom views read by index; declared in res/values/attrs.xml.
 */
public class AppResources {

    public static class Styleable {
        /** Index 0: avatarWidth, index 1: avatarHeight. */
        public static final int[] AvatarImage = R.styleable.AvatarImage;
        /** Index 0: iconText, index 1: square. */
        public static final int[] IconView = R.styleable.IconView;
    }
}
