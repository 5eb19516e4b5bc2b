package lib.crypto.core.params;

public class KeyMaterial {
	private final byte[] key;

	public KeyMaterial(byte[] key) {
		this.key = key;
	}

	public final byte[] getKey() {
		return key;
	}
}
