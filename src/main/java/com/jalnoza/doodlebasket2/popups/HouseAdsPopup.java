/*
 * Shows a house advert as a 3D card that swings in on a circle about a vertical axis, waits with a
 * countdown, then swings out the other side. openPopup builds the card texture from plate atlas
 * pieces and the given advert image. It also hands input to a private multiplexer holding a close
 * cross and an invisible click area, and starts ANIM_OPEN. update steps the swing, the Back/Q keys
 * and the countdown, and present draws the card through a DecalBatch with its own perspective
 * camera. Closing by the cross, the click area, Back/Q or the countdown goes through closePopup,
 * which restores the saved input processor; the texture is freed when the close swing ends.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Numeric;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.enums.StateMode;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopupResolver;

import java.util.ArrayList;

public class HouseAdsPopup implements IPopupResolver {
    public Texture texture = null;
    /**
     * Countdown start; update takes off 0.8 per real second, so the popup stays open about 11.25
     * s.
     */
    private final float SHOW_TIME = 9f;
    private StateMode state = StateMode.CLOSED;
    /**
     * Swing durations in seconds; TIME_S holds whichever one the current animation uses.
     */
    private final float TIME_S_OPEN = 0.6f, TIME_S_CLOSE = 0.4f;
    private float time, timeCount, TIME_S = 0.7f;

    private final int WIDTH_POPUP = 806;
    private final int HEIGHT_POPUP = 482;
    private final int WIDTH_ADS = 658;
    private final int HEIGHT_ADS = 385;

    private final float START_X = 512;
    /**
     * Swing angles in degrees, set by openPopup to 227 then 270 and by closePopup to 270 then 313.
     */
    private float START_ANGLE = 220 + 7, END_ANGLE = 270;
    /**
     * The card centre moves on a circle of this radius around (START_X, posY, -RADIUS), so at 270
     * degrees it sits at x 512, z 0.
     */
    private final float RADIUS = 1300;

    private float posX, posY, posZ, angleY;

    private GameRenderer gm;
    private Resources res;
    private DecalBatch decalBatch;
    private PerspectiveCamera mCamera;
    private Pixmap pixmapPopup;
    // The mirrored pieces made by flipX, flipY and flipXY, freed once the plate is drawn.
    private final ArrayList<Pixmap> flipped = new ArrayList<Pixmap>();
    private Decal decal;
    /**
     * inputMultiplexer holds only the two popup buttons; saveIM keeps the processor that was
     * active when the popup opened.
     */
    private InputMultiplexer inputMultiplexer, saveIM;

    private IHouseAdsPopupListener listenerPopup;

    private float xCross, yCross;
    private ArrayList<Button> arrButtons;

    private float timeClose;

    private Numeric numberTime;

    private Button button;

    public interface IHouseAdsPopupListener {
        void onClose();

        void onClick();

        void onTimeUp();
    }

    public HouseAdsPopup(final GameRenderer gm, IHouseAdsPopupListener listenerPopup) {
        this.gm = gm;
        res = this.gm.getResources();
        this.listenerPopup = listenerPopup;

        inputMultiplexer = new InputMultiplexer();

        // A private 3D camera placed 690 units in front of the screen centre and looking at it,
        // used only for the card.
        mCamera = new PerspectiveCamera(47, GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        mCamera.position.set(GameRenderer.WIN_WIDTH_CONST / 2, GameRenderer.WIN_HEIGHT_CONST / 2, 690);
        mCamera.lookAt(GameRenderer.WIN_WIDTH_CONST / 2, GameRenderer.WIN_HEIGHT_CONST / 2, 0);
        mCamera.near = 1f;
        mCamera.far = 2000;
        mCamera.update();
        decalBatch = new DecalBatch(new CameraGroupStrategy(mCamera));

        posX = START_X;
        posY = GameRenderer.WIN_HEIGHT_CONST / 2;
        posZ = -RADIUS;

        //создание кнопки закрытия попапа
        xCross = 853;
        // The cross sits 61 below the plate's top edge; with the plate 482 high and centred, that
        // is 180 above the screen centre.
        yCross = GameRenderer.WIN_HEIGHT_CONST / 2 + HEIGHT_POPUP / 2 - 61;

        arrButtons = new ArrayList<Button>();

        //создание счетчика на кнопке закрытия
        numberTime = new Numeric(res.tNumberAds);
        // Shows 0 here because timeClose is still 0; update replaces the number once the popup is
        // open.
        numberTime.setNumber((int) timeClose, xCross + 36,
                yCross + 25, 1, Numeric.AnchorMode.CENTER);

        // Touch-up on the cross reports onClose before starting the close swing.
        arrButtons.add(button = new Button(res.tBtnCrossAds[0], res.tBtnCrossAds[1], -1, -1, xCross, yCross, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                if (listenerPopup != null) listenerPopup.onClose();
                closePopup();
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void onTouthDown() {

            }

            @Override
            public void offState() {

            }
        }));
        // Added before the click area, so the multiplexer offers each event to the cross first.
        inputMultiplexer.addProcessor(button);

        //невидимая кнопка нажатия на рекламу
        arrButtons.add(button = new Button(null, null, -1, -1, posX, posY, WIDTH_POPUP / 2, WIDTH_POPUP / 2,
                HEIGHT_POPUP / 2, HEIGHT_POPUP / 2, new IButton() {
            @Override
            public void onTouthUp() {
                // A touch on the invisible area around the card centre reports onClick and then
                // closes, like the cross.
                if (listenerPopup != null) listenerPopup.onClick();
                closePopup();
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void onTouthDown() {

            }

            @Override
            public void offState() {

            }
        }));
        inputMultiplexer.addProcessor(button);
    }

    //создание попапа. Принимает картинку рекламы как параметр
    private void createTexture(Pixmap adPixmap) {
        // A texture kept by quitPopup is freed before the new one is made.
        dispose();
        // The plate is built from two atlas pieces, L (Lw by Lh) for the sides and B (Bw by Bh)
        // for the centre strip. Each is placed once as it is and three times mirrored, so the
        // copies fill the remaining quadrants.
        pixmapPopup = new Pixmap(WIDTH_POPUP, HEIGHT_POPUP, Pixmap.Format.RGBA8888);
        // prepare must run before consumePixmap; the result is the whole atlas page, which is why
        // each piece is cut out by its region x and y.
        res.tPlateAdsB.getTexture().getTextureData().prepare();
        Pixmap tmpPixmap = res.tPlateAdsB.getTexture().getTextureData().consumePixmap();

        //нижний и верхние центральные блики
        pixmapPopup.drawPixmap(tmpPixmap, res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight(),
                res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(),
                res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight());

        // The x-mirror goes right after the original, so the centre strip is symmetric about x
        // Lw+Bw.
        pixmapPopup.drawPixmap(flipX(tmpPixmap, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(),
                        res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight());

        // Pixmap y grows downward: the unmirrored B sits on the bottom edge at y 2*Lh-Bh, and its
        // y-mirrored copies go to y 0 at the top.
        pixmapPopup.drawPixmap(flipY(tmpPixmap, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(),
                        res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth(), 0);

        pixmapPopup.drawPixmap(flipXY(tmpPixmap, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(),
                        res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), 0);

        //левые и правые боковые угловые блики
        pixmapPopup.drawPixmap(tmpPixmap, 0, res.tPlateAdsL.getRegionHeight(),
                res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(),
                res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight());

        // L fills the lower left at y Lh and its y-mirror the upper left; the x-mirrored copies go
        // to x Lw+2*Bw on the right.
        pixmapPopup.drawPixmap(flipY(tmpPixmap, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(),
                        res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                0, 0);

        pixmapPopup.drawPixmap(flipX(tmpPixmap, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(),
                        res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, res.tPlateAdsL.getRegionHeight());

        pixmapPopup.drawPixmap(flipXY(tmpPixmap, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(),
                        res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, 0);

        //рисуем картинку рекламы
        if (adPixmap != null) {
            // The advert is scaled from its own size into a 658 by 385 box at (76, 50), leaving 72
            // px to the right and 47 px below inside the 806 by 482 plate; with a null image only
            // the plate is drawn.
            pixmapPopup.drawPixmap(adPixmap, 0, 0, adPixmap.getWidth(), adPixmap.getHeight(),
                    76, 50, WIDTH_ADS, HEIGHT_ADS);
        }

        // The texture takes the pixel data, after which the plate, the atlas page pixmap and every
        // mirrored piece in flipped are freed.
        texture = new Texture(pixmapPopup);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmapPopup.dispose();
        pixmapPopup = null;
        tmpPixmap.dispose();
        for (Pixmap p : flipped) p.dispose();
        flipped.clear();
        decal = Decal.newDecal(new TextureRegion(texture));
        decal.lookAt(mCamera.position, mCamera.up);
    }

    /**
     * Copies a width by height block at (posX, posY) mirrored left to right: output column x reads
     * column posX+width-1-x, so with posX 10 and width 4, column 0 reads 13 and column 3 reads 10.
     * The result is held in flipped and freed at the end of createTexture.
     */
    public Pixmap flipX(Pixmap pixmap, int posX, int posY, int width, int height) {
        Pixmap tmpPixMap = new Pixmap(width, height, pixmap.getFormat());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                tmpPixMap.drawPixel(x, y, pixmap.getPixel(width + posX - x - 1, y + posY));
            }
        }
        flipped.add(tmpPixMap);
        return tmpPixMap;
    }

    /**
     * Like flipX but mirrors top to bottom, with output row y reading row posY+height-1-y.
     */
    public Pixmap flipY(Pixmap pixmap, int posX, int posY, int width, int height) {
        Pixmap tmpPixMap = new Pixmap(width, height, pixmap.getFormat());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                tmpPixMap.drawPixel(x, y, pixmap.getPixel(x + posX, height + posY - y - 1));
            }
        }
        flipped.add(tmpPixMap);
        return tmpPixMap;
    }

    /**
     * Mirrors both ways at once, the same as turning the block by 180 degrees.
     */
    public Pixmap flipXY(Pixmap pixmap, int posX, int posY, int width, int height) {
        Pixmap tmpPixMap = new Pixmap(width, height, pixmap.getFormat());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                tmpPixMap.drawPixel(x, y, pixmap.getPixel(width + posX - x - 1, height + posY - y - 1));
            }
        }
        flipped.add(tmpPixMap);
        return tmpPixMap;
    }

    //анимация кубика при показе и скрытии
    public void animation(float delta) {
        // time is the finished fraction of the current swing, from 0 to 1; with TIME_S 0.6 and 0.3
        // s elapsed it is 0.5, which gives an angle of 227+0.5*43 = 248.5.
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                // The texture goes at the end of the close swing, so a later openPopup without an
                // image leaves the card undrawn.
                dispose();
            }
        }
        angleY = START_ANGLE + time * (END_ANGLE - START_ANGLE);
    }

    @Override
    public void openPopup(Object... args) {
        // The image argument is optional; without it, any texture still held is reused.
        if (args.length > 0)
            createTexture((Pixmap) args[0]);

        state = StateMode.ANIM_OPEN;
        TIME_S = TIME_S_OPEN;
        timeCount = 0;
        START_ANGLE = 220 + 7;
        END_ANGLE = 270;

        timeClose = SHOW_TIME;
        // The current processor must be an InputMultiplexer or this cast throws; closePopup puts
        // it back.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        // From here on only the cross and the click area receive input.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        TIME_S = TIME_S_CLOSE;
        timeCount = 0;
        // The close swing carries on from 270 to 313 in 0.4 s, moving the card out the side
        // opposite to where it came in.
        START_ANGLE = 270;
        END_ANGLE = 220 + 93;

        // Input is handed back at the start of the close swing, not at its end.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Jumps to CLOSED without animating, leaving the input processor and the texture as they
        // are.
        state = StateMode.CLOSED;
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) { //анимация запускается при показе и сокрытии попапа
            animation(delta);
        } else if (state == StateMode.OPENED) {
            //нажатие на клавишу Back или Q
            if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
                if (listenerPopup != null) listenerPopup.onClose();
                closePopup();
            }

            if (timeClose > 0) { //таймер закрытия попапа
                // The 0.8 factor slows the count; adding 1 before truncating rounds the display
                // up, so 8.98 shows 9 and 0.5 shows 1.
                timeClose -= delta * 0.8f;
                numberTime.setNumber((int) (timeClose + 1));
            } else {
                //если время вышло автоматически закрываем попап
                if (listenerPopup != null) listenerPopup.onTimeUp();
                // Runs once, because closePopup moves the state to ANIM_CLOSE and this branch is
                // not reached again.
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED) return;
        update(delta);

        //рисуем попап кубика
        if (texture != null) {
            // The SpriteBatch must end before the DecalBatch draws with its own camera, and it is
            // begun again afterwards for the buttons.
            batch.end();

            Gdx.gl.glEnable(GL20.GL_BLEND);
            // At 227 degrees the card is at x -375, z -349 on the left; at 270 at x 512, z 0; at
            // 313 at x 1399, z -349 on the right.
            decal.setPosition((float) (posX + Math.cos(-Math.toRadians(angleY)) * RADIUS), posY, (float) (posZ + Math.sin(-Math.toRadians(angleY)) * RADIUS));
            // Turns the card along with its position on the circle.
            decal.setRotationY(angleY + 90);
            decalBatch.add(decal);
            decalBatch.flush();
            Gdx.gl.glDisable(GL20.GL_BLEND);

            batch.begin();
        }
        //рисуем кнопки и таймер
        if (state == StateMode.OPENED) {
            // Buttons and timer are drawn only when fully open, with the game's 2D camera rather
            // than mCamera.
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, delta, gm.getCamera());
            numberTime.present(batch);
        }
    }

    @Override
    public boolean getState() {
        // True in every state but CLOSED, including both swings.
        return (state == StateMode.CLOSED) ? false : true;
    }

    public void dispose() {
        // Setting the field to null makes a repeated call do nothing and keeps present from
        // drawing a freed texture.
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
    }

    @Override
    public void changeScene() {

    }
}
