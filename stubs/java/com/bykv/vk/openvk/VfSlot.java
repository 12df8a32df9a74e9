package com.bykv.vk.openvk;

/** Stand-in for the unserved (renamed) reward video ad SDK's ad request (stubs/): only the code id counts. */
public class VfSlot {
    String codeId;

    public static class Builder {
        private final VfSlot slot = new VfSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * These four setters are ignored; the SDK sends their values with the request.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setUserData(String userData) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public VfSlot build() {
            return slot;
        }
    }
}
