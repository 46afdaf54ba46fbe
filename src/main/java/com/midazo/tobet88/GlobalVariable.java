package com.midazo.tobet88;

/** Values the app sends with the signed-in user's info; pubKey encrypts it (X.509 RSA public key, Base64). */
public class GlobalVariable {
    private final String gweb_id = "88";
    private final String fromWhere = "android";
    private final String pubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu+ahwN04f92PnkQ0RZLt3bBCLY9YW51Kgwmzu4H5rP7b0sTPKU6+8INxQ8bj4kovatJFPoWq3/F5qJVML8NKXNiNsrViol1z/dfxmN+MteRyU4zc7JhMV1uUD2uoKbzZTonXl6yRgLh07fk+7BN2hIzhRBbo4whExWk0x4QfaOAmuMZ5e+4wuCAq0eqrTt2aIaspDpah27HwxJKjZXWbq/UEbFk4A46v4ZjXxa1MGX3bLTEQ4oQl6MLrDYPR68MRXAfNRifWKqYvh/ggCnXtgyntkon0rmu/skadkRWenwS6Z23b0ACsmWkPaFlD5ZkSm+OxJX3usf0oLkkxngNHTQIDAQAB";

    public String getGweb_id() {
        return gweb_id;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public String getPubKey() {
        return pubKey;
    }
}
