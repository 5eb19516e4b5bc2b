package b.a.a.b;

import crypto.engine.base.params.DecryptKey;

public class a_2 extends DecryptKey {
	public a_2(byte[] key) {
		super(key);
	}
}
