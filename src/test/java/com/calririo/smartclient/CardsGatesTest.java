/*
 * Robolectric tests that drive the resident's access-card screens. They reach the card list from
 * the me tab and from the services tab, open a card's device list, and decode the QR code drawn in
 * a card's dialog. They also walk the gate screen to the card list and through the face-photo
 * upload. gateFromHomeTab and cardsFromMeTab each start a resident session and return the screen
 * they reach. loaded waits for a list's adapter, so that row counts are read only after the
 * adapter holds the server's answer.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.activity.CardDetailActivity;
import com.calririo.smartclient.activity.CardListActivity;
import com.calririo.smartclient.activity.GateTypeActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.UploadFaceImgActivity;
import com.calririo.smartclient.adapter.CardDeviceAdapter;
import com.calririo.smartclient.response.CardDetailResponse;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Access cards, their devices, the personal QR code, the gate screen and the face photo. */
public class CardsGatesTest extends JobTestBase {

    @Test
    public void meAndServicesTabsListTheResidentsCards() throws Exception {
        // The card list reached from the me tab must hold exactly one card, and that row shows its
        // name, start date and end date.
        MainActivity main = startAsResident();
        RecyclerView rv = cardsFromMeTab(main);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals("IC20240001", text(row, R.id.tv_card_name));
        assertEquals("2024-01-01", text(row, R.id.tv_start_time));
        assertEquals("2029-12-31", text(row, R.id.tv_end_time));
        main.findViewById(R.id.rb_server).performClick();
        // The services tab builds its views after the tab switch, so the gate-key entry is awaited
        // before it is clicked; the click must open the same card list activity.
        await(() -> main.findViewById(R.id.tv_gate_key) != null);
        main.findViewById(R.id.tv_gate_key).performClick();
        next(CardListActivity.class);
    }

    @Test
    public void cardRowListsTheDevicesItOpens() throws Exception {
        RecyclerView cards = cardsFromMeTab(startAsResident());
        row(cards, 0).performClick();
        CardDetailActivity detail = next(CardDetailActivity.class);
        // The detail screen fills its list asynchronously, hence loaded(). Three device rows are
        // expected; the first row is checked by code and by its address suffix, and the third by
        // code.
        RecyclerView rv = loaded(detail.findViewById(R.id.recyclerview));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("MJ-101-01", text(row(rv, 0), R.id.tv_card_device_name));
        assertTrue(text(row(rv, 0), R.id.tv_card_device_address).endsWith("东门门禁"));
        assertEquals("DT-101-01", text(row(rv, 2), R.id.tv_card_device_name));

        // A tap on a device row reaches the listener set on the adapter, with that row's device.
        CardDetailResponse.CardDeviceBean[] tapped = new CardDetailResponse.CardDeviceBean[1];
        ((CardDeviceAdapter) rv.getAdapter()).setOnItemClickListener((view, device) -> tapped[0] = device);
        // Row 2 is clicked, so tapped[0] must hold the third device; a one-element array lets the
        // lambda store a value from inside.
        row(rv, 2).performClick();
        assertEquals("DT-101-01", tapped[0].getDeviceCode());
    }

    @Test
    public void qrCodeDialogEncodesTheStoredNameAndMobile() throws Exception {
        RecyclerView cards = cardsFromMeTab(startAsResident());
        row(cards, 0).findViewById(R.id.iv_card_qrcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("姓名：张三", text(dialog.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("手机号：" + PHONE, text(dialog.getWindow().getDecorView(), R.id.tv_mobile));
        // The QR image is read back from the dialog's ImageView, and the casts require the dialog
        // to have set a BitmapDrawable on it.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing needs the ARGB pixels wrapped as a luminance source and binarised before it can
        // decode them. The decoded text must be the stored name followed directly by the phone
        // number, with no separator between them.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("张三" + PHONE, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void gateScreenOpensCardsAndUploadsTheFacePhoto() throws Exception {
        GateTypeActivity gate = gateFromHomeTab();
        // Both entries are clicked on the same gate screen, the card entry first and then the face
        // entry, and each opens its own activity.
        gate.findViewById(R.id.rl_card).performClick();
        next(CardListActivity.class);
        gate.findViewById(R.id.rl_face).performClick();
        UploadFaceImgActivity face = next(UploadFaceImgActivity.class);
        face.findViewById(R.id.iv_add_img).performClick();
        // Picking an image fills the face view; commit then uploads it and finishes the screen,
        // after which the last toast must be the upload-success string.
        pickImage(face);
        face.findViewById(R.id.btn_commit).performClick();
        await(face::isFinishing);
        assertEquals(face.getString(R.string.str_upload_success), lastToast());
    }

    @Test
    public void faceCommitWithoutPhotoIsRefused() throws Exception {
        GateTypeActivity gate = gateFromHomeTab();
        gate.findViewById(R.id.rl_face).performClick();
        UploadFaceImgActivity face = next(UploadFaceImgActivity.class);
        // With no image picked, commit must only toast a refusal. settle() lets pending work run,
        // so isFinishing is checked after any delayed finish would have happened.
        face.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("请上传照片...", lastToast());
        assertFalse(face.isFinishing());
    }

    /**
     * Starts a resident session and opens the gate screen from the home tab's gate card.
     */
    private GateTypeActivity gateFromHomeTab() throws Exception {
        MainActivity main = startAsResident();
        main.findViewById(R.id.cv_main_gate).performClick();
        return next(GateTypeActivity.class);
    }

    /**
     * Switches to the me tab, waits for its gate-key row to be inflated, clicks it and returns the
     * card list once the list's adapter is set.
     */
    private RecyclerView cardsFromMeTab(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_user).performClick();
        await(() -> main.findViewById(R.id.view_gate_key) != null);
        main.findViewById(R.id.view_gate_key).performClick();
        return loaded(next(CardListActivity.class).findViewById(R.id.recyclerview));
    }

    /**
     * The adapter is attached only after the data arrives, so waiting for a non-null adapter makes
     * later getItemCount calls meaningful.
     */
    private RecyclerView loaded(RecyclerView rv) throws Exception {
        await(() -> rv.getAdapter() != null);
        return rv;
    }
}
