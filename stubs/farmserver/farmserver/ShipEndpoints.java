package farmserver;

/** The stand-in server's ship endpoints. */
class ShipEndpoints {

	static void register(FarmServer server) {
	}
}
