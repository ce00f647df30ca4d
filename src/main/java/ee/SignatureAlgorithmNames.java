/*
 * Maps EAC terminal-authentication signature object identifiers to JCA-style algorithm name
 * strings. The table is filled once, in the static initializer, when the class loads. It covers
 * RSA PKCS#1 v1.5, RSA-PSS and ECDSA combined with SHA digests.
 */
package ee;

import java.util.Hashtable;

import org.bouncycastle.asn1.eac.EACObjectIdentifiers;

public abstract class SignatureAlgorithmNames {
    /**
     * Keys are ASN.1 object identifiers, so lookups depend on their equals and hashCode. An
     * identifier that is not listed makes get return null.
     */
    public static final Hashtable ALGORITHM_NAMES = new Hashtable();

    static {
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_RSA_v1_5_SHA_1, "SHA1withRSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_RSA_v1_5_SHA_256, "SHA256withRSA");
        // The PSS entries use the "andMGF1" suffix to tell them apart from the v1.5 names for the
        // same digest.
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_RSA_PSS_SHA_1, "SHA1withRSAandMGF1");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_RSA_PSS_SHA_256, "SHA256withRSAandMGF1");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_RSA_v1_5_SHA_512, "SHA512withRSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_RSA_PSS_SHA_512, "SHA512withRSAandMGF1");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_ECDSA_SHA_1, "SHA1withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_ECDSA_SHA_224, "SHA224withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_ECDSA_SHA_256, "SHA256withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_ECDSA_SHA_384, "SHA384withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.id_TA_ECDSA_SHA_512, "SHA512withECDSA");
    }
}
