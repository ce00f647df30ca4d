package ee;

import java.util.Hashtable;

import org.bouncycastle.asn1.eac.EACObjectIdentifiers;

/**
 * Maps EAC signature algorithm OIDs to JCA signature names. A lookup with an OID not listed here
 * returns null.
 */
public abstract class SignatureAlgorithmNames {
    /**
     * This is a public, mutable static map: entries added at runtime are seen by every user of
     * this class.
     */
    public static final Hashtable ALGORITHM_NAMES = new Hashtable();

    static {
        ALGORITHM_NAMES.put(EACObjectIdentifiers.l, "SHA1withRSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.m, "SHA256withRSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.n, "SHA1withRSAandMGF1");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.o, "SHA256withRSAandMGF1");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.p, "SHA512withRSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.q, "SHA512withRSAandMGF1");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.s, "SHA1withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.t, "SHA224withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.u, "SHA256withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.v, "SHA384withECDSA");
        ALGORITHM_NAMES.put(EACObjectIdentifiers.w, "SHA512withECDSA");
    }
}
