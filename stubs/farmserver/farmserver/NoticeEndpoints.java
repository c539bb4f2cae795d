package farmserver;

/** The stand-in server's notice endpoints. */
class NoticeEndpoints {

	static void register(FarmServer server) {
	}
}
