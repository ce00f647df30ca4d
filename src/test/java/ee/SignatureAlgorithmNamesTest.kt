/*
 * Checks that SignatureAlgorithms.ALGORITHM_NAMES gives JCA names for signature OIDs, has exactly
 * eleven entries and returns null for EACObjectIdentifiers.id_TA_ECDSA.
 */
package ee

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.eac.EACObjectIdentifiers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SignatureAlgorithmNamesTest {
    @Test
    fun looksUpTheJcaNameByOid() {
        // An OID built from its dotted string is found by value, the same way as a library
        // constant.
        assertEquals("SHA256withECDSA", SignatureAlgorithms.ALGORITHM_NAMES[ASN1ObjectIdentifier("0.4.0.127.0.7.2.2.2.2.3")])
        assertEquals("SHA512withRSAandMGF1", SignatureAlgorithms.ALGORITHM_NAMES[EACObjectIdentifiers.id_TA_RSA_PSS_SHA_512])
        assertEquals(11, SignatureAlgorithms.ALGORITHM_NAMES.size)
        assertNull(SignatureAlgorithms.ALGORITHM_NAMES[EACObjectIdentifiers.id_TA_ECDSA])
    }
}
