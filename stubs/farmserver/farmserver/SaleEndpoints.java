package farmserver;

/** The stand-in server's sale endpoints. */
class SaleEndpoints {

	static void register(FarmServer server) {
	}
}
