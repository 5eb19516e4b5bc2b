package lib.crypto.core.params;

public class KeyWithIv {
	private final KeyMaterial key;
	private final byte[] iv;

	public KeyWithIv(KeyMaterial key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	public final KeyMaterial getKey() {
		return key;
	}

	public final byte[] getIv() {
		return iv;
	}
}
