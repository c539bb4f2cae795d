package farmserver;

/** The stand-in server's payment endpoints. */
class PaymentEndpoints {

	static void register(FarmServer server) {
	}
}
