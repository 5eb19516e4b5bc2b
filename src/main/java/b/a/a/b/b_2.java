package b.a.a.b;

import lib.crypto.core.params.KeyWithIv;

public class b_2 extends KeyWithIv {
	public b_2(a_2 key, byte[] iv) {
		super(key, iv);
	}
}
