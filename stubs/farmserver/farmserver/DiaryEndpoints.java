package farmserver;

/** The stand-in server's diary endpoints. */
class DiaryEndpoints {

	static void register(FarmServer server) {
	}
}
