package farmserver;

/** The stand-in server's job endpoints. */
class JobEndpoints {

	static void register(FarmServer server) {
	}
}
