package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links' DynamicLink and its builders (the SDK is not served here).
 * The link service that would shorten links can't be reached here, so buildShortDynamicLink
 * builds the link itself: the short link is the deep link the builder was given (which opens the
 * app the same way), the preview link that link under the domain prefix with "?d=1".
 */
public class DynamicLink {

    public static class Builder {

        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        /**
         * A completed, unsuccessful task whose exception names the link that could not be shortened.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri preview = Uri.parse(domainUriPrefix + "?link=" + Uri.encode(link.toString()) + "&d=1");
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return link;
                }

                @Override
                public Uri getPreviewLink() {
                    return preview;
                }
            });
        }
    }

    public static class AndroidParameters {

        public static class Builder {

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class SocialMetaTagParameters {

        private Uri imageUrl;

        public static class Builder {

            private Uri imageUrl;

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                SocialMetaTagParameters parameters = new SocialMetaTagParameters();
                parameters.imageUrl = imageUrl;
                return parameters;
            }
        }
    }
}
