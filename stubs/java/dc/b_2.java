package dc;

/** Stand-in for the obfuscated WeChat SDK's event handler (dc.b_2): gets WeChat's requests and answers. */
public interface b_2 {

	void a(cz.a_2 req);

	void a(cz.b_2 resp);
}
