/*
 * Stand-in for the shared library's SecurityOpt (the library is not served): what the library's
 * interceptors do to one request (encrypt its body, decrypt the reply, sign it for the gateway).
 */
package com.quamedex.bases.net.request;

import com.quamedex.bases.net.HttpEncryption;
import com.quamedex.bases.security.CommonAppServerSignProvider;

public class SecurityOpt {

    private final boolean requestBodyEncrypt;
    private final boolean responseBodyDecrypt;
    private final boolean gatewayAuth;
    private final CommonAppServerSignProvider signProvider;
    private final HttpEncryption encryption;

    private SecurityOpt(Builder builder) {
        requestBodyEncrypt = builder.requestBodyEncrypt;
        responseBodyDecrypt = builder.responseBodyDecrypt;
        gatewayAuth = builder.gatewayAuth;
        signProvider = builder.signProvider;
        encryption = builder.encryption;
    }

    public boolean isRequestBodyEncrypt() {
        return requestBodyEncrypt;
    }

    public boolean isResponseBodyDecrypt() {
        return responseBodyDecrypt;
    }

    public boolean isGatewayAuth() {
        return gatewayAuth;
    }

    public CommonAppServerSignProvider getSignProvider() {
        return signProvider;
    }

    public HttpEncryption getEncryption() {
        return encryption;
    }

    public static class Builder {
        private boolean requestBodyEncrypt;
        private boolean responseBodyDecrypt;
        private boolean gatewayAuth;
        private CommonAppServerSignProvider signProvider;
        private HttpEncryption encryption;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableRequestBodyEncrypt(boolean enable) {
            requestBodyEncrypt = enable;
            return this;
        }

        public Builder enableResponseBodyDecrypt(boolean enable) {
            responseBodyDecrypt = enable;
            return this;
        }

        public Builder enableGatewayAuth(boolean enable) {
            gatewayAuth = enable;
            return this;
        }

        public Builder appServerSignInfoProvider(CommonAppServerSignProvider provider) {
            signProvider = provider;
            return this;
        }

        public Builder encryption(HttpEncryption encryption) {
            this.encryption = encryption;
            return this;
        }

        public SecurityOpt build() {
            return new SecurityOpt(this);
        }
    }
}
