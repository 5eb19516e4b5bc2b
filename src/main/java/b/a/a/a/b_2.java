package b.a.a.a;

import b.a.a.d;
import crypto.engine.base.impl.BlockDecryptor;

public class b_2 extends BlockDecryptor implements d {
}
