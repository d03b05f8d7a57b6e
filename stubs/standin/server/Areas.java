// Part of the stand-in for the app's API server (see StandInServer): the areas of endpoints it
// serves, one class each. A part of the app that needs more endpoints adds its own area here.
package standin.server;

public final class Areas {
    static final StandInServer.Area[] ALL = {
            new LiveApplyArea(),
            new StartArea(),
            new HomeArea(),
            new HomeRegionArea(),
            new LiveArea(),
            new FindArea(),
            new EvaluationArea(),
            new FamilyArea(),
            new BabyArea(),
            new MyArea(),
            new CourseArea(),
            new LoginArea(),
            new UploadArea(),
            new AccountArea(),
            new PartnerArea(),
            new UcArea(),
            new UcOrgArea(),
            new CsArea(),
            new DataLayerArea(),
            new MyScreensArea(),
            new PlayArea(),
            new SearchArea(),
            new PayArea(),
            new LiveSdkArea(),
            new ImArea(),
            new ChatRoomArea(),
            new ImSdkArea(),
            new PspArea(),
    };

    private Areas() {
    }
}
