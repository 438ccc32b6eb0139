/*
 * Use case that fetches the details of one notice. The constructor writes the notice's id into the
 * injected NoticeDetailsElement. buildUseCaseObservable asks NoticeRepository for the detail
 * stream, and getBaseElement hands that same element to the UseCase base class.
 */
package com.bravalin.o.interactor;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.download.BaseElement;
import com.bravalin.o.download.NoticeDetailsElement;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.repository.NoticeRepository;

import javax.inject.Inject;

import rx.Observable;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for retrieving data related to an
 * instance of {@link RetNotice.NoticeInfo}.
 */
public class GetNoticeDetail extends UseCase {

    private RetNotice.NoticeInfo noticeInfo;

    private final NoticeRepository noticeRepository;

    private NoticeDetailsElement mNoticeDetailsElement;

    @Inject
    public GetNoticeDetail(RetNotice.NoticeInfo noticeInfo, NoticeRepository noticeRepository,
                           ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread
            , NoticeDetailsElement noticeDetailsElement) {
        super(threadExecutor, postExecutionThread);
        this.noticeInfo = noticeInfo;
        this.noticeRepository = noticeRepository;
        mNoticeDetailsElement = noticeDetailsElement;
        // Runs during construction, so the element already carries the id before any subscription;
        // noticeInfo must be non-null here or construction fails.
        mNoticeDetailsElement.setParams(noticeInfo.getId());
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The repository gets the NoticeInfo itself, not the element, so the two must refer to the
        // same notice.
        return this.noticeRepository.getNoticeDetail(noticeInfo);
    }

    @Override
    public BaseElement getBaseElement() {
        return mNoticeDetailsElement;
    }
}
