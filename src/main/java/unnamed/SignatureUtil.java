/*
 * Fingerprints an installed package's signing certificate. getPackageSignatures looks up the
 * package's signatures through the CrashManager context and passes them to getCertInfo.
 * getCertInfo parses only the first signature as an X.509 certificate and returns a two-element
 * array: the MD5 hex of the certificate's Base64 text and the issuer name. Null is returned for a
 * missing package, no signature or empty bytes, and a parse failure returns the array with null
 * entries.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Utility functions to deal with signatures.
 *
 */
public class SignatureUtil {

	/**
	 * Returns 32 lowercase hex characters for the 16-byte digest, or null if MD5 is unavailable.
	 */
	public  String md5(byte[] source) {
		String s = null;
		try {
			MessageDigest md = MessageDigest
			.getInstance( "MD5" );
			md.reset();
			md.update(source);
			s = toHex(md.digest(),"");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	private String toHex(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF treats the byte as unsigned. Byte -1 becomes ff, and byte 10
			// becomes a and is padded to 0a, so every byte gives two characters.
			String hex = Integer.toHexString(0xFF & b);
			if (hex.length() == 1) {
				hexString.append('0');
			}
			hexString.append(hex).append(separator);
		}
		return hexString.toString();
	}

	public String[] getPackageSignatures(String packageName) {
		String[] str = null;
		PackageManager packageManager = CrashManager.getInstance().getContext().getApplicationContext().getPackageManager();
		if (packageManager != null){
			try {
				PackageInfo packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				Signature[] singatures = packInfo.signatures;
				str = getCertInfo(singatures);
			}
			catch(PackageManager.NameNotFoundException nnfe) {

			}
		}

		return str;
	}
	
	public String[] getCertInfo(Signature[] signatures) {
		String[] strArray = null;

			if(signatures.length  == 0 || signatures[0] == null) {
				return strArray;
			}
			byte[] sig = signatures[0].toByteArray();
			
			if (sig.length > 0)
		     {
	    	 
				ByteArrayInputStream certStream = new ByteArrayInputStream(sig);
				strArray = new String[2];
				try {
					
					CertificateFactory certFactory = CertificateFactory.getInstance("X509");
					X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
					// The hash covers the bytes of this Base64 text of the encoded certificate,
					// not the raw encoded bytes.
					String s = Base64.encodeToString(x509Cert.getEncoded(), Base64.NO_WRAP);
					strArray[0] = md5(s.getBytes());
					strArray[1] = x509Cert.getIssuerDN().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		return strArray;
	}
	
}
