package farmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in server's payment endpoints. A stored payment settles the farm's sales of one channel over a
 * period (data/payment.json); its lines are those stored sales (data/sale.json), a qty below 0 being a
 * cancellation. The sums, the fee (feeRate % of the net sales) and the barcode fee (50 won a label) are
 * computed from the lines. paymentDetExcel.do answers the lines as an .xlsx workbook.
 */
class PaymentEndpoints {

	static void register(FarmServer server) {
		server.on("/yongmun/app/payment/paymentList.do", request -> {
			String from = request.get("dateFrom");
			String to = request.get("dateTo");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : server.table("payments")) {
				JsonObject p = e.getAsJsonObject();
				if (!p.get("farmNo").getAsString().equals(request.get("farmNo")) || p.get("startDate").getAsString().compareTo(to) > 0
						|| p.get("endDate").getAsString().compareTo(from) < 0
						|| !request.get("saleChnnCd").isEmpty() && !request.get("saleChnnCd").equals(p.get("channel").getAsString())) continue;
				JsonObject row = new JsonObject();
				row.add("startDate", p.get("startDate"));
				row.add("endDate", p.get("endDate"));
				row.add("paymentNo", p.get("paymentNo"));
				row.add("paymentSeq", p.get("seq"));
				row.addProperty("type", SaleEndpoints.channelName(server, p.get("channel").getAsString()));
				row.add("qty", summary(server, p).get("realAmount"));
				rows.add(row);
			}
			rows.sort((a, b) -> b.get("startDate").getAsString().compareTo(a.get("startDate").getAsString()));
			return Reply.ok().put("paymentlist.list", rows);
		});
		server.on("/yongmun/app/payment/paymentDetail.do", request -> {
			JsonObject p = payment(server, request.get("farmNo"), request.get("seq"));
			if (p == null || !p.get("paymentNo").getAsString().equals(request.get("paymentNo"))) return Reply.fail(300, "정산내역이 없습니다.");
			return Reply.ok().put("paymentdetail", summary(server, p));
		});
		server.on("/yongmun/app/payment/paymentDetList.do", request -> {
			JsonObject p = payment(server, request.get("farmNo"), request.get("seq"));
			if (p == null || !p.get("paymentNo").getAsString().equals(request.get("paymentNo"))) return Reply.fail(300, "정산내역이 없습니다.");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject line : lines(server, p)) {
				if (request.get("flag") == null || request.get("flag").equals(line.get("qty").getAsInt() < 0 ? "1" : "0")) rows.add(line);
			}
			return Reply.ok().put("paymentdetlist.list", rows);
		});
		server.on("/yongmun/app/payment/paymentDetExcel.do", request -> {
			JsonObject p = payment(server, request.get("farmNo"), request.get("seq"));
			if (p == null) return Reply.fail(300, "정산내역이 없습니다.");
			try (XSSFWorkbook book = new XSSFWorkbook()) {
				Sheet sheet = book.createSheet("수수료정산 상세");
				String[] head = {"판매일자", "품목", "수량", "금액"};
				Row row = sheet.createRow(0);
				for (int i = 0; i < head.length; i++) row.createCell(i).setCellValue(head[i]);
				for (JsonObject line : lines(server, p)) {
					row = sheet.createRow(sheet.getLastRowNum() + 1);
					row.createCell(0).setCellValue(line.get("saleDate").getAsString());
					row.createCell(1).setCellValue(line.get("itemName").getAsString());
					row.createCell(2).setCellValue(line.get("qty").getAsInt());
					row.createCell(3).setCellValue(line.get("amount").getAsInt());
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				book.write(out);
				return Reply.file(out.toByteArray(), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			}
		});
	}

	/** The farm's payment with that seq, or null. */
	private static JsonObject payment(FarmServer server, String farmNo, String seq) {
		for (JsonElement e : server.table("payments")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("farmNo").getAsString().equals(farmNo) && p.get("seq").getAsString().equals(seq)) return p;
		}
		return null;
	}

	/** The payment's lines by sale date: the farm's sales in its channel and period. */
	private static List<JsonObject> lines(FarmServer server, JsonObject p) {
		List<JsonObject> lines = new ArrayList<>();
		for (JsonObject s : SaleEndpoints.sales(server, p.get("farmNo").getAsString(), p.get("startDate").getAsString(),
				p.get("endDate").getAsString(), p.get("channel").getAsString())) {
			JsonObject line = new JsonObject();
			line.add("saleDate", s.get("date"));
			line.add("itemName", SaleEndpoints.item(server, s.get("itemCode").getAsString()).get("goods"));
			line.add("qty", s.get("qty"));
			line.addProperty("amount", s.get("qty").getAsInt() * s.get("price").getAsInt());
			lines.add(line);
		}
		lines.sort((a, b) -> a.get("saleDate").getAsString().compareTo(b.get("saleDate").getAsString()));
		return lines;
	}

	/** The payment's settlement summary, under PaymentDetail's keys. */
	private static JsonObject summary(FarmServer server, JsonObject p) {
		int saleQty = 0, saleAmount = 0, cancelAmount = 0;
		Set<String> items = new HashSet<>();
		for (JsonObject line : lines(server, p)) {
			if (line.get("qty").getAsInt() < 0) {
				cancelAmount -= line.get("amount").getAsInt();
			} else {
				saleQty += line.get("qty").getAsInt();
				saleAmount += line.get("amount").getAsInt();
				items.add(line.get("itemName").getAsString());
			}
		}
		int charge = (saleAmount - cancelAmount) * p.get("feeRate").getAsInt() / 100;
		int barcodeFee = p.get("barcodeCount").getAsInt() * 50;
		JsonObject d = new JsonObject();
		d.addProperty("barcodeFee", barcodeFee);
		d.add("barcodeCount", p.get("barcodeCount"));
		d.addProperty("charge", charge);
		d.addProperty("itemQty", items.size());
		d.addProperty("cancelAmount", cancelAmount);
		d.addProperty("saleAmount", saleAmount);
		d.addProperty("saleQty", saleQty);
		d.addProperty("realAmount", saleAmount - cancelAmount - charge - barcodeFee);
		return d;
	}
}
