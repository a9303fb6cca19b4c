package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Stand-in for Firebase Dynamic Links' DynamicLink and its builders (the SDK is not served here).
 * A short link is made by the link service, and none is reachable from this machine, so
 * buildShortDynamicLink completes unsuccessfully and the caller takes its failure branch.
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
            return Tasks.forException(new IOException("No Dynamic Links service is reachable; "
                    + "cannot shorten " + link + " under " + domainUriPrefix));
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
