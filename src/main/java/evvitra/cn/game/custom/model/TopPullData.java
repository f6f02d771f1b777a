/*
 * Models the top-pull card payload as a serializable tree: Payload holds Content, which holds Info
 * (two image URLs, name, detail) and Action (label text, color). Every class implements
 * Serializable, so the whole tree can travel as one Intent extra that EvvitraTopPullActivity reads
 * back with getSerializableExtra. The classes have getters only, with no setter or constructor
 * that assigns the fields, and a getter returns null for a field that was never set.
 */
package evvitra.cn.game.custom.model;

import java.io.Serializable;

public final class TopPullData implements Serializable {

    public static final class Payload implements Serializable {
        private Content content;

        public final Content getContent() {
            return content;
        }

        public static final class Content implements Serializable {
            private Info info;
            private Action action;

            public final Info getInfo() {
                return info;
            }

            public final Action getAction() {
                return action;
            }

            public static final class Info implements Serializable {
                /**
                 * Glide loads this URL into the large image, and smallImageUrl feeds the small
                 * one.
                 */
                private String bigImageUrl;
                private String smallImageUrl;
                private String name;
                private String detail;

                public final String getBigImageUrl() {
                    return bigImageUrl;
                }

                public final String getSmallImageUrl() {
                    return smallImageUrl;
                }

                public final String getName() {
                    return name;
                }

                public final String getDetail() {
                    return detail;
                }
            }

            public static final class Action implements Serializable {
                private String text;
                /**
                 * Holds hex digits without a leading '#'; the activity prepends '#' before calling
                 * Color.parseColor.
                 */
                private String color;

                public final String getText() {
                    return text;
                }

                public final String getColor() {
                    return color;
                }
            }
        }
    }
}
