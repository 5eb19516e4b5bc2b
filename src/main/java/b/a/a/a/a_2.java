package b.a.a.a;

import b.a.a.d;
import crypto.engine.base.impl.StreamDecryptor;

public class a_2 extends StreamDecryptor implements d {
}
