package farmserver;

/** The stand-in server's prod endpoints. */
class ProdEndpoints {

	static void register(FarmServer server) {
	}
}
